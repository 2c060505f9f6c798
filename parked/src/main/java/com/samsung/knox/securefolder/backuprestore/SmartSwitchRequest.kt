/*
 * Holds the parameters of a Smart Switch backup or restore request, filled either from an incoming
 * Bundle or from a preference store injected under the "SmartSwitchData" qualifier. The init block
 * chooses the source once: a non-null bundle wins, otherwise the stored values are read. toBundle
 * writes the fields back under the same keys, and save persists them so that a later instance
 * built with no bundle can reload them.
 */
package com.samsung.knox.securefolder.backuprestore

import android.os.Bundle
import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchRequest(bundle: Bundle? = null) : KoinComponent {
    /**
     * Injected lazily, so the preference is only resolved when the no-bundle path, save or the
     * before-SOS methods use it.
     */
    private val preference: Preference by inject(named("SmartSwitchData"))

    var savePath: String
    var source: String
    var sessionKey: String
    var encodedCode: String
    var userPassword: String
    var sessionTime: String
    var backupItems: ArrayList<String>
    var sfReceiveVersion: Int
    var dataSize: Long
    var bnrSupportVersion: Int
    var sourceUserId: Int

    init {
        if (bundle != null) {
            savePath = bundle.getString("SAVE_PATH", "")
            source = bundle.getString("SOURCE", "")
            sessionKey = bundle.getString("SESSION_KEY", "")
            encodedCode = bundle.getString("ENCODED_CODE", "")
            userPassword = bundle.getString("USER_PASSWORD", "")
            sessionTime = bundle.getString("EXPORT_SESSION_TIME", "")
            backupItems = bundle.getStringArrayList("EXTRA_BACKUP_ITEM") ?: arrayListOf()
            sfReceiveVersion = bundle.getInt("SF_RECEIVE_VERSION", 0)
            dataSize = bundle.getLong("DATA_SIZE", 0L)
            // A missing key defaults to 1, so a sender that never sets it makes
            // isSmartSwitchBackupRestoreV2 return false.
            bnrSupportVersion = bundle.getInt("support_smartswitch_backup", 1)
            sourceUserId = bundle.getInt("SOURCE_USER_ID", 0)
        } else {
            // To load data from Preference
            savePath = preference.getString("SAVE_PATH", "")
            source = preference.getString("SOURCE", "")
            sessionKey = preference.getString("SESSION_KEY", "")
            encodedCode = preference.getString("ENCODED_CODE", "")
            userPassword = preference.getString("USER_PASSWORD", "")
            sessionTime = preference.getString("EXPORT_SESSION_TIME", "")
            // Items come back from a string set, so their order follows the set's iteration order
            // rather than the order in which they were added.
            backupItems = preference.getStringSet("EXTRA_BACKUP_ITEM", emptySet()).toMutableList() as ArrayList<String>
            sfReceiveVersion = preference.getInt("SF_RECEIVE_VERSION", 0)
            dataSize = preference.getLong("DATA_SIZE", 0L)
            bnrSupportVersion = preference.getInt("support_smartswitch_backup", 1)
            sourceUserId = preference.getInt("SOURCE_USER_ID", 0)
        }
    }

    fun toBundle(): Bundle {
        // The Bundle comes from the Koin container, and the values are put into whatever instance
        // that definition supplies.
        val bundle = get<Bundle>()
        bundle.putString("SAVE_PATH", savePath)
        bundle.putString("SOURCE", source)
        bundle.putString("SESSION_KEY", sessionKey)
        bundle.putString("ENCODED_CODE", encodedCode)
        bundle.putString("USER_PASSWORD", userPassword)
        bundle.putString("EXPORT_SESSION_TIME", sessionTime)
        bundle.putStringArrayList("EXTRA_BACKUP_ITEM", backupItems)
        bundle.putInt("SF_RECEIVE_VERSION", sfReceiveVersion)
        bundle.putLong("DATA_SIZE", dataSize)
        bundle.putInt("support_smartswitch_backup", bnrSupportVersion)
        bundle.putInt("SOURCE_USER_ID", sourceUserId)
        return bundle
    }

    // To save data into Preference
    fun save() {
        // Clearing first drops every key this method does not rewrite, so a later no-bundle load
        // reads the defaults for those keys.
        preference.clear()
        preference.setString("SAVE_PATH", savePath)
        preference.setString("SOURCE", source)
        preference.setString("SESSION_KEY", sessionKey)
        preference.setString("ENCODED_CODE", encodedCode)
        preference.setString("EXPORT_SESSION_TIME", sessionTime)
        // Converting to a set drops duplicates: ["a","b","a"] is stored as {"a","b"}, so a reload
        // yields two items.
        preference.setStringSet("EXTRA_BACKUP_ITEM", backupItems.toSet())
        preference.setInt("SF_RECEIVE_VERSION", sfReceiveVersion)
        preference.setLong("DATA_SIZE", dataSize)
        preference.setInt("support_smartswitch_backup", bnrSupportVersion)
        preference.setInt("SOURCE_USER_ID", sourceUserId)
    }

    /**
     * Uses a key separate from EXTRA_BACKUP_ITEM, so save's setStringSet does not overwrite it.
     * Returns an empty set if nothing was stored.
     */
    fun getBackupItemsBeforeSos(): Set<String> {
        return preference.getStringSet("EXTRA_BACKUP_ITEM_BEFORE_SOS", emptySet())
    }

    fun saveBackupItemsBeforeSos(items: Set<String>) {
        preference.setStringSet("EXTRA_BACKUP_ITEM_BEFORE_SOS", items)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.apply {
            append("SmartSwitchRequest: ")
            append(System.lineSeparator())
            append("savePath[$savePath]")
            append(System.lineSeparator())
            // The list prints its own brackets, for example backupItems[a, b], so none are added
            // here as they are for savePath.
            append("backupItems$backupItems")
        }
        return sb.toString()
    }

    fun isSmartSwitchBackupRestoreV2(): Boolean {
        // Only the exact value 2 counts, so the default 1 and any other number, such as 3, return
        // false.
        return bnrSupportVersion == 2
    }
}
