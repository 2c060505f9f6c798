/*
 * Triggers note restore by sending one broadcast and returning at once. Nothing waits for a reply,
 * so startRestore finishes as soon as the broadcast is sent, whether or not any receiver acts on
 * it. The failed-item list is always empty.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NoteRestoreWorkImpl : KoinComponent, RestoreWork {
    private val tag = javaClass.simpleName

    private val context: Context by inject()
    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    override suspend fun startRestore() {
        history.d(tag, "note restore start!")
        val intent = inject<Intent>().value
        intent.action = "com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE_SF"
        // Hidden Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
        intent.addFlags(0x01000000)
        // Only receivers that hold this permission get the broadcast.
        context.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS")
    }

    override fun getFailedItems(): List<String> {
        return emptyList()
    }
}
