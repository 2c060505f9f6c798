/*
 * Carries the parameters of a Smart Switch backup or restore request and can persist them across
 * process restarts. A request is built either from an incoming Bundle or, when none is given, from
 * a preference store obtained from Koin under the name "SmartSwitchData". save() writes the fields
 * into that store and toBundle() writes them back into a Bundle using the same keys, so either one
 * can rebuild an equal request. The preference store is resolved lazily, so the Bundle path
 * touches it only when save(), saveBackupItemsBeforeSos() or backupItemsBeforeSos is used.
 */
package com.samsung.knox.securefolder.common.smartswitch

import android.os.Bundle
import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * With a Bundle, every field comes from it; with no argument, every field is read from the
 * preference store, and any missing key falls back to "" for strings, 0 for the numbers, an empty
 * list for backupItems and 1 for bnrSupportVersion.
 */
class SmartSwitchRequest(bundle: Bundle? = null) : KoinComponent {

    companion object

    /**
     * Synchronized lazy lookup; the no-Bundle constructor path forces it during init.
     */
    private val preference: Preference by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Preference>(qualifier = named("SmartSwitchData"))
    }

    var savePath: String
        private set
    var source: String
        private set
    var sessionKey: String
    var encodedCode: String
    var userPassword: String
    var sessionTime: String
        private set
    /**
     * Persisted as a string set, so a save() and reload drops duplicates and does not keep order;
     * for example, ["a", "a", "b"] comes back as two items.
     */
    private val backupItems: ArrayList<String>
    var sfReceiveVersion: Int
        private set
    var dataSize: Long
    /**
     * Defaults to 1 on both construction paths; only the exact value 2 makes
     * isSmartSwitchBackupRestoreV2 true, so 1 or 3 both read as not V2.
     */
    private var bnrSupportVersion: Int
    var sourceUserId: Int
        private set

    /**
     * Read from the store on every access rather than cached, so it reflects the latest
     * saveBackupItemsBeforeSos() call.
     */
    val backupItemsBeforeSos: Set<String>
        get() = preference.getStringSet("EXTRA_BACKUP_ITEM_BEFORE_SOS", emptySet())

    val isSmartSwitchBackupRestoreV2: Boolean
        get() = bnrSupportVersion == 2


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
            dataSize = bundle.getLong("DATA_SIZE", 0)
            bnrSupportVersion = bundle.getInt("support_smartswitch_backup", 1)
            sourceUserId = bundle.getInt("SOURCE_USER_ID", 0)
        } else {
            savePath = preference.getString("SAVE_PATH", "")
            source = preference.getString("SOURCE", "")
            sessionKey = preference.getString("SESSION_KEY", "")
            encodedCode = preference.getString("ENCODED_CODE", "")
            userPassword = preference.getString("USER_PASSWORD", "")
            sessionTime = preference.getString("EXPORT_SESSION_TIME", "")
            // The stored set is copied into a new list so backupItems has the same mutable
            // ArrayList type as on the Bundle path.
            backupItems = ArrayList(preference.getStringSet("EXTRA_BACKUP_ITEM", setOf()))
            sfReceiveVersion = preference.getInt("SF_RECEIVE_VERSION", 0)
            dataSize = preference.getLong("DATA_SIZE", 0)
            bnrSupportVersion = preference.getInt("support_smartswitch_backup", 1)
            sourceUserId = preference.getInt("SOURCE_USER_ID", 0)
        }
    }

    /**
     * userPassword is not written here, so a request rebuilt from preferences gets "" for it.
     */
    fun save() {
        // Clearing first ensures that no key left over from an earlier request survives alongside
        // the new values.
        preference.clear()
        preference.setString("SAVE_PATH", savePath)
        preference.setString("SOURCE", source)
        preference.setString("SESSION_KEY", sessionKey)
        preference.setString("ENCODED_CODE", encodedCode)
        preference.setString("EXPORT_SESSION_TIME", sessionTime)
        preference.setStringSet("EXTRA_BACKUP_ITEM", backupItems.toSet())
        preference.setInt("SF_RECEIVE_VERSION", sfReceiveVersion)
        preference.setLong("DATA_SIZE", dataSize)
        preference.setInt("support_smartswitch_backup", bnrSupportVersion)
        preference.setInt("SOURCE_USER_ID", sourceUserId)
    }

    /**
     * Uses its own key, which the constructor and toBundle() never read or write.
     */
    fun saveBackupItemsBeforeSos(items: Set<String>) {
        preference.setStringSet("EXTRA_BACKUP_ITEM_BEFORE_SOS", items)
    }

    /**
     * Fills a Bundle from Koin with every field, including userPassword, under the keys the
     * constructor reads, so SmartSwitchRequest(toBundle()) reproduces this request.
     */
    fun toBundle(): Bundle {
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

    /**
     * Prints only savePath, backupItems and sourceUserId; the other fields are not included.
     */
    override fun toString(): String {
        val sb = StringBuilder("SmartSwitchRequest: ").append(System.lineSeparator())
        sb.append("savePath").append("[").append(savePath).append("]").append(System.lineSeparator())
        sb.append("backupItems").append(backupItems).append(System.lineSeparator())
        sb.append("sourceUserId").append(sourceUserId)
        return sb.toString()
    }

}
