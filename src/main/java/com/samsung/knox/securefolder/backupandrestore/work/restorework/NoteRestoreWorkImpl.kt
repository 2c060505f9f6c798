/*
 * Starts a Samsung Notes restore by sending one broadcast to the notes app. The broadcast does not
 * wait for a reply or record a result, so getFailedItems returns an empty list.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Samsung note restore implementation class.
 */
class NoteRestoreWorkImpl : KoinComponent, RestoreWork {
    private val tag: String = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(
        qualifier = named("backupRestoreHistory")
    )

    override fun getFailedItems(): List<String> = emptyList()

    override suspend fun startRestore() {
        history.d(tag, "note restore start!")

        // The intent is fetched through Koin and given the restore request action.
        val intent = inject<Intent>().value.apply {
            action = "com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE_SF"
            // Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
            addFlags(0x01000000)
        }

        // Only receivers that hold the COM_WSSNPS permission get this broadcast.
        context.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS")
    }
}
