/*
 * Maps Smart Switch data type names to the DecryptHelper subclass that decides where decrypted
 * files of that type go, logging each request before it picks one.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DecryptHelperFactoryImpl : KoinComponent, DecryptHelperFactory {

    private val tag = "DecryptHelperFactoryImpl"

    private val history: History by inject(named("backupRestoreHistory"))

    override fun create(type: String): DecryptHelper =
        history.d(tag, "create($type)").let {
            // The media, document, APK and settings types share GeneralDecryptHelper. Any name not
            // listed, including a different case, throws IllegalArgumentException.
            when (type) {
                "SAMSUNGNOTE" -> NoteDecryptHelper()

                "KNOX_SETTINGS",
                "DOCUMENTS",
                "APK",
                "AUDIO",
                "IMAGE",
                "VIDEO",
                -> GeneralDecryptHelper()

                "SBROWSER" -> SBrowserDecryptHelper()

                "CONTACTS" -> ContactsDecryptHelper()

                "CALENDAR" -> CalendarDecryptHelper()

                else -> throw IllegalArgumentException("Unknown type!")
            }
        }
}
