/*
 * Holds the fields of one Smart Switch request and fills them in init from either the given Bundle
 * or the injected preference, using the same keys and defaults in both branches. save() writes the
 * current values back into the preference, and toBundle() writes them into a Bundle obtained from
 * Koin, so a request can be handed on and rebuilt later. Most fields have private setters and
 * change only in init, while sessionKey, encodedCode, userPassword and dataSize stay writable by
 * callers before save or toBundle.
 */
package com.samsung.knox.securefolder.common.smartsiwtch

import android.os.Bundle
import com.samsung.knox.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * One Smart Switch request, read from the given Bundle when there is one, otherwise from the
 * "SmartSwitchData" preference.
 */
class SmartSwitchRequest
    /**
     * Gives Java callers a no-argument constructor, which loads from the preference.
     */
    @JvmOverloads
    constructor(
        bundleRequest: Bundle? = null
    ) : KoinComponent {
        // The preference is resolved only on first use, so a request built from a Bundle touches
        // it only when save or one of the SOS item methods runs.
        private val preference: Preference by inject(named("SmartSwitchData"))
        var savePath: String = ""
            private set
        var source: String = ""
            private set
        var sessionKey: String = ""
        var encodedCode: String = ""
        var userPassword: String = ""
        var sessionTime: String = ""
            private set
        var backupItems: ArrayList<String> = ArrayList()
            private set
        var sfReceiveVersion: Int = 0
            private set
        // Read as a Long from both sources, and 0 when the key is absent.
        var dataSize: Long = 0L
        // Defaults to 1 when no version is supplied; only 2 selects the V2 flow.
        private var bnrSupportVersion: Int = 1
        // Defaults to 0 when neither source supplies a user id.
        var sourceUserId: Int = 0
            private set

        init {
            if (bundleRequest != null) {
                // A missing string key reads as the empty string rather than null, so every string
                // field starts non-null.
                savePath = bundleRequest.getString("SAVE_PATH", "")
                source = bundleRequest.getString("SOURCE", "")
                sessionKey = bundleRequest.getString("SESSION_KEY", "")
                encodedCode = bundleRequest.getString("ENCODED_CODE", "")
                userPassword = bundleRequest.getString("USER_PASSWORD", "")
                sessionTime = bundleRequest.getString("EXPORT_SESSION_TIME", "")
                // A missing list becomes an empty list, never null.
                backupItems = bundleRequest.getStringArrayList("EXTRA_BACKUP_ITEM") ?: ArrayList()
                // A request that carries no version reads 0 here.
                sfReceiveVersion = bundleRequest.getInt("SF_RECEIVE_VERSION", 0)
                dataSize = bundleRequest.getLong("DATA_SIZE", 0L)
                bnrSupportVersion =
                    bundleRequest.getInt(
                        "support_smartswitch_backup",
                        1,
                    )
                sourceUserId = bundleRequest.getInt("SOURCE_USER_ID", 0)
            } else {
                // Same keys and defaults as the Bundle branch, so a saved request reloads its
                // values, except userPassword and the order of backup items.
                savePath = preference.getString("SAVE_PATH", "")
                source = preference.getString("SOURCE", "")
                sessionKey = preference.getString("SESSION_KEY", "")
                encodedCode = preference.getString("ENCODED_CODE", "")
                userPassword = preference.getString("USER_PASSWORD", "")
                sessionTime = preference.getString("EXPORT_SESSION_TIME", "")
                // Stored as a set, so duplicates and order are not kept.
                backupItems = preference.getStringSet("EXTRA_BACKUP_ITEM", emptySet()).toCollection(ArrayList())
                sfReceiveVersion = preference.getInt("SF_RECEIVE_VERSION", 0)
                dataSize = preference.getLong("DATA_SIZE", 0L)
                bnrSupportVersion =
                    preference.getInt(
                        "support_smartswitch_backup",
                        1,
                    )
                sourceUserId = preference.getInt("SOURCE_USER_ID", 0)
            }
        }

        // Writes after clear(); userPassword is not written, so a request rebuilt
        // from the preference reads it as empty.
        fun save() {
            preference.clear()
            preference.setString("SAVE_PATH", savePath)
            preference.setString("SOURCE", source)
            preference.setString("SESSION_KEY", sessionKey)
            preference.setString("ENCODED_CODE", encodedCode)
            preference.setString("EXPORT_SESSION_TIME", sessionTime)
            // Converting to a set drops duplicates, so a list of "a", "a", "b" reloads as two
            // entries.
            preference.setStringSet("EXTRA_BACKUP_ITEM", backupItems.toSet())
            preference.setInt("SF_RECEIVE_VERSION", sfReceiveVersion)
            preference.setLong("DATA_SIZE", dataSize)
            // bnrSupportVersion has no public setter, but it is written here so that the V2 choice
            // survives a save and a later reload.
            preference.setInt("support_smartswitch_backup", bnrSupportVersion)
            preference.setInt("SOURCE_USER_ID", sourceUserId)
        }

        fun toBundle(): Bundle {
            // Uses the same keys that init reads, including USER_PASSWORD, so passing this Bundle
            // to SmartSwitchRequest(bundle) rebuilds every field, with the list order kept.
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

        // Prints only the path, items and user id, leaving the session key, code and password out
        // of logs.
        override fun toString(): String {
            val newLine = System.lineSeparator()
            return "SmartSwitchRequest: $newLine" +
                "savePath[$savePath]$newLine" +
                "backupItems$backupItems$newLine" +
                "sourceUserId$sourceUserId"
        }

        // Kept under its own key, apart from EXTRA_BACKUP_ITEM.
        fun getBackupItemsBeforeSos(): Set<String> =
            preference.getStringSet("EXTRA_BACKUP_ITEM_BEFORE_SOS", emptySet())

        // A request that sets support_smartswitch_backup to 2 answers true. The default of 1, or
        // any other value such as 3, answers false.
        fun isSmartSwitchBackupRestoreV2(): Boolean = bnrSupportVersion == 2

        // Replaces the whole stored set under the separate key. save() never writes this key.
        fun saveBackupItemsBeforeSos(items: Set<String>) {
            preference.setStringSet("EXTRA_BACKUP_ITEM_BEFORE_SOS", items)
        }

        companion object
    }
