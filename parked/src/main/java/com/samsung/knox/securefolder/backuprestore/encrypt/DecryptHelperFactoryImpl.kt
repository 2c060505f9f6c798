/*
 * Maps a backup item type string to a new DecryptHelper subclass instance on every call. Six
 * settings, document, package and media types share GeneralDecryptHelper, while notes, browser,
 * contacts and calendar data get their own helpers. Matching is exact and case-sensitive, and any
 * other string throws IllegalArgumentException after the request is logged.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DecryptHelperFactoryImpl : KoinComponent, DecryptHelperFactory {
    private val tag = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))

    override fun create(type: String): DecryptHelper {
        history.d(tag, "create($type)")

        return when (type) {
            "SAMSUNGNOTE" -> NoteDecryptHelper()
            "KNOX_SETTINGS",
            "DOCUMENTS" ,
            "APK",
            "AUDIO",
            "IMAGE",
            "VIDEO" -> GeneralDecryptHelper()
            "SBROWSER" -> SBrowserDecryptHelper()
            "CONTACTS" -> ContactsDecryptHelper()
            "CALENDAR" -> CalendarDecryptHelper()
            else -> {
                throw IllegalArgumentException("Unknown type!")
            }
        }
    }
}
