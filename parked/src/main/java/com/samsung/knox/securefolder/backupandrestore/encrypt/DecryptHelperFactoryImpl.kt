/*
 * Maps a restore type string to a new DecryptHelper. Notes, browser, contacts and calendar each
 * get their own helper. Six other types share GeneralDecryptHelper, and any unlisted string throws
 * IllegalArgumentException.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import com.samsung.knox.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class DecryptHelperFactoryImpl : KoinComponent, DecryptHelperFactory {
    private val tag = "DecryptHelperFactoryImpl"
    private val history: History by inject(named("backupRestoreHistory"))

    override fun create(type: String): DecryptHelper {
        history.d(tag, "create($type)")
        // Each call builds a fresh instance, and type names must match exactly, including case.
        return when (type) {
            "SAMSUNGNOTE" -> NoteDecryptHelper()
            "SBROWSER" -> SBrowserDecryptHelper()
            "CONTACTS" -> ContactsDecryptHelper()
            "CALENDAR" -> CalendarDecryptHelper()
            "KNOX_SETTINGS", "DOCUMENTS", "APK", "AUDIO", "IMAGE", "VIDEO" -> GeneralDecryptHelper()
            else -> throw IllegalArgumentException("Unknown type!")
        }
    }
}
