/*
 * Records move-history entries as tag and message pairs and reads them back through
 * HistoryLogRepository. Inside Secure Folder an entry goes to a content URI whose authority is
 * prefixed with the main user's id. Elsewhere the entry is handed to the repository on a coroutine
 * launched in the injected scope. The request and result overloads store their toString text under
 * the tags "request" and "result". Reads always go to the repository.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class HistoryLogHelperImpl : HistoryLogHelper, KoinComponent {

    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val repository: HistoryLogRepository by inject()

    /**
     * Lazy, so UserManagerWrapper is first looked up when historyLogUri is first needed.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }
    /**
     * The authority carries the "<mainUserId>@" prefix, so the insert is addressed to the main
     * user's provider.
     */
    private val historyLogUri by lazy {
        Uri.parse(
            "content://${mainUserId}@com.samsung.knox.securefolder.rcpcomponents.move.provider.knoxcontentmgrdbprovider/"
        )
    }

    override fun getHistoryLog(projection: Array<String>) =
        repository.getHistoryLog(projection)

    override fun insertHistoryLog(tag: String, message: String) {
        // Inside Secure Folder the log is written through the main user's provider
        if (personaManagerUtil.isSecureFolder()) {
            val values = get<ContentValues>()
            with(values) {
                put("tag", tag)
                put("message", message)
            }
            context.contentResolver.insert(historyLogUri, values)
        } else {
            // launch returns at once, so this method returns before the row is written.
            get<CoroutineScope>().launch {
                repository.insertHistoryLog(HistoryLog(tag = tag, message = message))
            }
        }
    }

    override fun insertHistoryLog(request: HistoryLogRequest) {
        insertHistoryLog("request", request.toString())
    }

    override fun insertHistoryLog(result: HistoryLogResult) {
        insertHistoryLog("result", result.toString())
    }
}
