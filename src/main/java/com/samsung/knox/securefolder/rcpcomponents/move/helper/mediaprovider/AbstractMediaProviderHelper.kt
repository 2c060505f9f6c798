/*
 * Base for media-provider helpers that pass MPInfo records through a coroutine channel. Each
 * produceFileContentInfo call launches a coroutine that sends one record. consumeFileContentInfo
 * launches one loop that hands each received record to the MediaProviderUtil bound to this
 * helper's type. The interface entry points delegate to the subclass hooks.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.MimeType
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

abstract class AbstractMediaProviderHelper(
    private val type: MediaProviderType,
) : KoinComponent, MediaProviderHelper {

    val tag: String = javaClass.simpleName

    val history by inject<History>(
        named("remoteContentHistory"),
        LazyThreadSafetyMode.SYNCHRONIZED,
    )

    /**
     * The constructor's type is the Koin qualifier, so each helper type resolves its own util.
     */
    val mediaProviderUtil by inject<MediaProviderUtil>(
        named(type),
        LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val scope by inject<CoroutineScope>(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    open val mpInfoList = CopyOnWriteArrayList<MPInfo>()

    open val mpInfoQueue = ConcurrentLinkedQueue<MPInfo>()

    /**
     * A default Channel() has no buffer, so each send suspends until the consumer receives it. The
     * loop keeps reading the channel it started on, even if this property is later reassigned.
     */
    open var fileChannel: Channel<MPInfo> = Channel()

    /**
     * Every lazy injection resolves here, so Koin must be started before any of them is first
     * read.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun addToMediaProviderInfoList(mpInfo: MPInfo, mimeType: MimeType) {
        addMediaProviderInfo(mpInfo, mimeType)
    }

    override fun consumeFileContentInfo() {
        scope.launch {
            // This loop only ends when the channel is closed. Until a consumer is launched,
            // producer coroutines stay suspended.
            for (mpInfo in fileChannel) {
                history.w(tag, "consumeFileContentInfo() - consume[${type.toString(mpInfo)}]")
                mediaProviderUtil.setDestinationFileInfo(mpInfo)
            }
        }
    }

    override fun notifyContentCreated(targetPath: String) {
        contentCreated(targetPath)
    }

    open fun produceFileContentInfo(mpInfo: MPInfo) {
        scope.launch {
            history.w(tag, "produceFileContentInfo() - send[${type.toString(mpInfo)}]")
            fileChannel.send(mpInfo)
        }
    }

    abstract fun addMediaProviderInfo(mpInfo: MPInfo, mimeType: MimeType)

    abstract fun contentCreated(targetPath: String)

}
