/*
 * Queues MPInfo for image and video files and applies each one when the Sec media provider reports
 * an insert. Marking and consuming are split: contentCreated flags the queue entries whose
 * targetPath matches. Each insert forwarded by the observer removes the queue head only if it is
 * flagged, then passes it to produceFileContentInfo. registerContentObserver must run first,
 * because it creates fileChannel. unregisterContentObserver writes any flagged leftovers straight
 * through mediaProviderUtil, drops the rest, and closes the channel.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.util.MimeType
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo
import kotlinx.coroutines.channels.Channel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Sec specification for [MediaProviderHelper]
 * Keeps the [MPInfo] of image and video files until the Sec media provider notifies their insertion.
 */
class SecMediaProviderHelperImpl : AbstractMediaProviderHelper(MediaProviderType.Sec), SecMediaProviderCallback {

    private val appContext: Context by inject()
    /**
     * parametersOf(this) hands this helper to the observer as its callback, so forwarded inserts
     * arrive in onChange below.
     */
    private val secMediaProviderContentObserver: SecMediaProviderContentObserver by inject {
        parametersOf(this)
    }

    private val secMediaProviderUri by lazy { defaultSecMediaProviderUri() }

    override fun addMediaProviderInfo(mpInfo: MPInfo, mimeType: MimeType) {
        // Other MIME types are only logged and never queued, so no metadata is carried for them.
        if (mimeType == MimeType.Image || mimeType == MimeType.Video) {
            mpInfoQueue.add(mpInfo)
            history.d(tag, "addToMediaProviderInfoList() - list size[${mpInfoQueue.size}] MPInfo[${MediaProviderType.Sec.toString(mpInfo)}]")
        } else {
            history.d(tag, "addToMediaProviderInfoList() - MimeType is not Image or Video type[$mimeType]")
        }
    }

    override fun contentCreated(targetPath: String) {
        // Every entry with an equal targetPath is marked, so duplicate entries for one path are
        // all flagged.
        mpInfoQueue.forEach {
            if (targetPath == it.targetPath) {
                it.isAdded = true
                history.w(tag, "notifyContentCreated() - MPInfo[${MediaProviderType.Sec.toString(it)}]")
            }
        }
    }

    override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
        history.d(tag, "onChange() - NOTIFY_INSERT [$flags]")
        // Each insert consumes the queue head regardless of the notified uri, once contentCreated
        // has marked it. An unmarked head stays queued.
        mpInfoQueue.peek()?.let {
            if (it.isAdded) {
                mpInfoQueue.remove(it)
                produceFileContentInfo(it)
            }
        }
    }

    override fun registerContentObserver() {
        // A fresh channel is created on each registration, because unregister closes the previous
        // one and a closed channel cannot be reopened.
        fileChannel = Channel()
        history.i(tag, "registerContentObserver()")
        appContext.contentResolver.registerContentObserver(
            secMediaProviderUri,
            false,
            secMediaProviderContentObserver
        )
    }

    override fun unregisterContentObserver() {
        // Flagged entries whose insert notification never arrived are written directly here.
        // Unflagged entries are discarded by clear.
        mpInfoQueue.forEach {
            if (it.isAdded) {
                mediaProviderUtil.setDestinationFileInfo(it)
            }
        }

        mpInfoQueue.clear()
        fileChannel.close()
        history.i(tag, "unregisterContentObserver()")
        appContext.contentResolver.unregisterContentObserver(secMediaProviderContentObserver)
    }

    companion object {
        private fun defaultSecMediaProviderUri(): Uri = Uri.parse("content://secmedia/media")
    }
}
