/*
 * Builds a request describing a batch of file paths to move or copy from the main user into the
 * secure folder, records it in a history log, and sends it to a content provider.
 * startWorkOperation is the entry point: it rejects empty data, then has getFileBundle assemble
 * the bundle, inserts the log entry, and calls the provider's "MoveToSecureFolder" method. Both
 * user ids and the provider Uri are resolved lazily once and shared by both methods.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.rcpcomponents.model.RCPData
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogHelper
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.ArrayList
import kotlin.random.Random

class FileWorkManagerUtilImpl : FileWorkManagerUtil, KoinComponent {

    private val history by inject<History>(named("remoteContentHistory"))

    private val context by inject<Context>()
    private val historyLogHelper by inject<HistoryLogHelper>()

    private val tag = this::class.java.simpleName

    /**
     * Resolved on first access and reused, so the bundle and the history log report the same ids.
     */
    private val srcUserId: Int by lazy {
        get<UserManagerWrapper>().mainUserId
    }

    private val destUserId: Int by lazy {
        get<UserManagerWrapper>().secureFolderId
    }

    private val uri: Uri by lazy {
        Uri.parse(
            "content://com.samsung.knox.securefolder.rcpcomponents.RemoteContentProvider"
        )
    }

    private fun getFileBundle(rcpData: RCPData, className: String, move: Boolean): Bundle {

        val fileBundle = get<Bundle>()

        fileBundle.apply {
            // A new random value on each call gives every request its own session id.
            putLong("sessionId", Random.nextLong())

            if(move) {
                putString("task", "TASK_MOVE_FILES")
            }
            else {
                putString("task", "TASK_COPY_FILES")
            }

            putInt("srcContainerId", srcUserId)
            putInt("destContainerId", destUserId)
            // Paths are wrapped in ArrayList because putStringArrayList accepts only that type.
            putStringArrayList("srcFilePaths", ArrayList(rcpData.srcPaths))
            putStringArrayList("destFilePaths", ArrayList(rcpData.destPaths))
            // An empty className leaves the key out of the bundle instead of storing an empty
            // string.
            if (className.isNotEmpty()) {
                putString("sourceClassName", className)
            }

        }

        return fileBundle
    }

    override fun startWorkOperation(rcpData: RCPData, className: String, move: Boolean): Boolean {
        // Empty data returns false with no log entry and no provider call.
        if (rcpData.isEmpty) {
            return false
        }

        val fileBundle = getFileBundle(rcpData, className, move)

        history.d(tag, "startWorkOperation() : triggerUri = $uri, move = $move")

        val historyLogRequest = HistoryLogRequest(
            srcUserId = srcUserId,
            destUserId = destUserId,
            trigger = className,
            count = rcpData.srcPaths.size
        )

        // The log entry is written before the provider call, so it exists even if that call
        // throws.
        historyLogHelper.insertHistoryLog(historyLogRequest)
        context.contentResolver.call(uri, "MoveToSecureFolder", null, fileBundle)
        // True means the call was issued, not that the files were moved, because the call's result
        // is ignored.
        return true
    }
}
