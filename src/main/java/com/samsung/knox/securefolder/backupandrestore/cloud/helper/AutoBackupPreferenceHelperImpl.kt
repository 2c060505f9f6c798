/*
 * Reads and writes auto-backup settings through a Koin-injected Preference under the
 * AutoBackupSettings qualifier, and logs to the History under the backupRestoreHistory qualifier.
 * getAutoBackupItemTypes walks a fixed list of checkbox keys and maps each key stored as true to
 * an ItemType. setBackupPreferenceStatus writes one such flag, and setLastBackupTime stores a Long
 * under last_backup_time, so later reads see whatever these setters last wrote.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.qualifier

class AutoBackupPreferenceHelperImpl : AutoBackupPreferenceHelper, KoinComponent {

    private val tag = "AutoBackupPreferenceHelperImpl"

    private val history by inject<History>(qualifier = qualifier("backupRestoreHistory"))
    private val autoBackupPreference by inject<Preference>(qualifier = qualifier("AutoBackupSettings"))
    /**
     * These are the only keys getAutoBackupItemTypes checks, and a key that was never stored
     * counts as false and is skipped.
     */
    private val backupPreferenceList = listOf(
        "checkbox_pref_contacts",
        "checkbox_pref_photos",
        "checkbox_pref_videos",
        "checkbox_pref_documents",
        "checkbox_pref_music",
        "checkbox_pref_apps",
        "checkbox_pref_secure_folder_settings",
        "checkbox_pref_calendars",
        "checkbox_pref_samsung_notes"
    )

    override fun getAutoBackupItemTypes(): Set<ItemType> {
        val autoBackupPref = mutableSetOf<ItemType>()
        backupPreferenceList.forEach { preferenceKey ->
            if (autoBackupPreference.getBoolean(preferenceKey, false)) {
                // Because the result is a set, two keys that map to the same ItemType would still
                // appear only once.
                autoBackupPref.add(ItemType.getTypeFromPreferenceKey(preferenceKey))
            }
        }
        history.d(tag, "getAutoBackupItem() - $autoBackupPref")
        return autoBackupPref
    }

    override fun setBackupPreferenceStatus(key: String, enabled : Boolean) {
        history.d(tag, "setAutoBackupItemPreference() - $key : isChecked - $enabled")
        // Any key is accepted here, even one outside backupPreferenceList, but
        // getAutoBackupItemTypes would never read such a key.
        autoBackupPreference.setBoolean(key, enabled)
    }

    override fun setLastBackupTime(backupTime: Long) {
        autoBackupPreference.setLong("last_backup_time",backupTime)
    }
}
