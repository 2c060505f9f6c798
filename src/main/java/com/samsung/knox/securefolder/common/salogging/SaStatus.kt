/*
 * Keeps a set of analytics status entries, each a singleton pairing a string key with a default
 * value, and mirrors their current values into a shared preference store. Each entry works out its
 * current value in one of two ways: from per-user settings and lock services for the given
 * secureFolderId, or, when it has no override, from what was last stored under its key.
 * updateStatus and setValue write to the store only when running as the main user. The companion
 * finds every entry by reflection, sorted by key, to update all of them, set one by key, build a
 * key-to-default map, or dump defaults beside current values. Collaborators are resolved through
 * Koin when each property is read.
 */
package com.samsung.knox.securefolder.common.salogging

import android.app.admin.DevicePolicyManager
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingUserInfoHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.salogging.defaultstatus.TimeoutDetail
import com.samsung.knox.securefolder.common.util.knox.SfwIKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import java.io.PrintWriter
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

/**
 * The constructor's value is the default, reported as defaultValue in logs and dumps. setValue
 * dispatches on IntSaStatus and StringSaStatus, so a subclass of neither would match no branch
 * there and write nothing.
 */
sealed class SaStatus<T: Any>(val key: String, val value: T) : KoinComponent {

    /**
     * Every entry logs under the same tag "SaStatus"; name below carries the concrete object's
     * simple name, e.g. "ShowAndHide".
     */
    val tag = SaStatus::class.simpleName.toString()

    val name = this.javaClass.simpleName

    /**
     * Resolved from Koin on first use and then cached per entry, unlike the getters below, which
     * look up their wrapper on every read.
     */
    val history: History by lazy(SYNCHRONIZED) {
        get(named("applicationHistory"))
    }

    /**
     * Gate for every write: setValue and updateStatus return without touching preferences when
     * this is false.
     */
    private val isMainUser: Boolean
        get() {
            val wrapper: UserManagerWrapper = get()
            return wrapper.isMainUser()
        }

    /**
     * All entries share the store under this qualifier, each under its own key, so two entries
     * with the same key would overwrite each other.
     */
    val statusPreference: Preference
        get() {
            val wrapper = get<Preference>(named("SamsungAnalyticsPrefData"))
            return wrapper
        }

    val settingsWrapper: SettingsWrapper
        get() {
            val wrapper: SettingsWrapper = get()
            return wrapper
        }

    val mainUserId: Int
        get() {
            val wrapper: UserManagerWrapper = get()
            return wrapper.mainUserId
        }

    val model: String
        get() {
            val wrapper: BuildWrapper = get()
            return wrapper.model
        }

    /**
     * Overrides that read live settings return the default when secureFolderId is negative. The
     * Int and String base classes instead return the stored preference whatever the id.
     */
    abstract fun getCurrentValue(secureFolderId: Int): T

    /**
     * Takes Any so the companion can set by key. For example, setValue("5") on an IntSaStatus
     * throws ClassCastException in the cast; the exception is logged and nothing is stored.
     */
    fun setValue(value: Any) {
        if (!isMainUser) return

        try {
            when (this) {
                is StringSaStatus -> updatePreference(value as String)
                is IntSaStatus -> updatePreference(value as Int)
            }
        } catch (e: ClassCastException) {
            history.e(tag, "setValue() - value[$value], error[${e.message}]")
        }
    }

    fun updateStatus(secureFolderId: Int) {
        // && binds before ||, so this returns when not the main user, or when the id is negative
        // for any entry except UserCreation; an id of 0 passes through.
        if (!isMainUser || secureFolderId < 0 && this != UserCreation) return
        // For entries without a settings-based override, this reads the stored value and writes it
        // back, which still logs an update.
        updatePreference(getCurrentValue(secureFolderId))
    }

    abstract fun updatePreference(value: T)

    data object ShowAndHide : IntSaStatus("SFS5001", 0) {
        private fun showSecureFolder(): Int {
            // Reads the main user's secure setting, not the folder user's, with default 0, so a
            // missing flag counts as shown.
            val hideFlagValue = settingsWrapper.getIntForUser(
                "hide_secure_folder_flag",
                value,
                mainUserId,
                "secure"
            )
            // Inverts the hide flag: 1 gives 0, and 0 or any other value gives 1.
            return if (hideFlagValue == 1) 0 else 1
        }

        override fun getCurrentValue(secureFolderId: Int): Int {
            return if (secureFolderId < 0) value else showSecureFolder()
        }
    }

    data object ShowSecureFolderAppsInSharePanel : IntSaStatus("SFS3504", 0)

    data object SelectLockType : StringSaStatus("SFS3110", "Pattern") {

        private val semLockPatternUtils: SemLockPatternUtils
            get() {
                val wrapper: SemLockPatternUtils = get()
                return wrapper
            }

        private fun getCurrentLockType(secureFolderId: Int): String {
            // Any quality not listed below, and any exception from the lock utility, yields the
            // default "Pattern".
            if (secureFolderId < 0) return value
            return try {
                when (semLockPatternUtils.getKeyguardStoredPasswordQuality(secureFolderId)) {
                    // PASSWORD_QUALITY_SOMETHING is the quality the platform reports for a pattern
                    // lock.
                    DevicePolicyManager.PASSWORD_QUALITY_SOMETHING -> "Pattern"
                    DevicePolicyManager.PASSWORD_QUALITY_NUMERIC,
                    DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX -> "Pin"
                    DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC,
                    DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC,
                    DevicePolicyManager.PASSWORD_QUALITY_COMPLEX -> "Password"
                    else -> value
                }
            } catch (e: Exception) { value }
        }

        override fun getCurrentValue(secureFolderId: Int): String = getCurrentLockType(secureFolderId)
    }

    data object CurrentLockType : StringSaStatus("SFS3001", "Pattern")

    data object KeyguardLockTypeSaStatus : StringSaStatus("SFS1000", "Pattern")

    data object PatternVisible : IntSaStatus("SFS3002", 1) {

        private fun isVisiblePatternEnabled(secureFolderId: Int): Int {
            // The wrapper's boolean is reported as 1 or 0.
            return if (get<LockPatternUtilsWrapper>().isVisiblePatternEnabled(secureFolderId)) 1
            else 0
        }

        override fun getCurrentValue(secureFolderId: Int): Int {
            return if (secureFolderId < 0) value else isVisiblePatternEnabled(secureFolderId)
        }
    }

    data object AllowBackgroundActivityWhileLocked : IntSaStatus("SFS3005", 1) {

        private fun isAllowBackgroundActivityWhileLocked(secureFolderId: Int): Boolean {
            return getEnableFbeLock(secureFolderId) == 0
        }

        private fun getEnableFbeLock(secureFolderId: Int): Int {
            // The fallback passed is 1, so an unset setting makes
            // isAllowBackgroundActivityWhileLocked false and the reported value 0; only a stored 0
            // reports 1.
            return settingsWrapper.getIntForUser(
                "enable_fbe_lock",
                value,
                secureFolderId,
                "secure"
            )
        }

        override fun getCurrentValue(secureFolderId: Int): Int {
            return if (secureFolderId < 0) value else {
                if (isAllowBackgroundActivityWhileLocked(secureFolderId)) 1 else 0
            }
        }
    }

    /**
     * The default is TimeoutDetail's result for 0, which is also what getCurrentValue returns when
     * the timeout setting is unset.
     */
    data object AutoLockOption : StringSaStatus("SFS3003", TimeoutDetail.get(0)) {

        private fun getAutoLockOption(secureFolderId: Int): Int {
            // Read from the system namespace, not secure, with fallback 0.
            return settingsWrapper.getIntForUser(
                "knox_screen_off_timeout",
                0,
                secureFolderId,
                "system"
            )
        }

        override fun getCurrentValue(secureFolderId: Int): String {
            return if (secureFolderId < 0) value else TimeoutDetail.get(getAutoLockOption(secureFolderId))
        }
    }

    /**
     * Through updateStatus this entry is still updated for a negative id, and any id of 0 or below
     * is reported as "User Removed" with the device model.
     */
    data object UserCreation : StringSaStatus("SFS9991", "0") {
        override fun getCurrentValue(secureFolderId: Int): String = if (secureFolderId > 0) {
            "User Created, Model[$model]"
        } else {
            "User Removed, Model[$model]"
        }
    }

    data object UserCreateDate : StringSaStatus("SFS9992", "0") {

        private val userCreateDate: String
            get() {
                val helper: SaLoggingUserInfoHelper = get()
                val systemWrapper: SystemWrapper = get()
                return helper.getUserCreateDate(systemWrapper.currentTimeMillis())
            }

        /**
         * Only a positive id asks the helper for a date, passing the current time; otherwise the
         * default "0" is returned.
         */
        override fun getCurrentValue(secureFolderId: Int): String = if (secureFolderId > 0) {
            userCreateDate
        } else {
            value
        }
    }

    data object UserRemoveDate : StringSaStatus("SFS9993", "0")

    data object UnlockFrequency : StringSaStatus("SFS9994", "0")

    data object HomeExecuteFrequency : StringSaStatus("SFS9995", "0")

    data object MediaInformation : StringSaStatus("SFS9996", "0")

    data object AccountInformation : StringSaStatus("SFS9997", "0")

    data object ResetWithSamsungAccount : IntSaStatus("SFS3112", 0) {
        override fun getCurrentValue(secureFolderId: Int): Int {
            return if (secureFolderId < 0) {
                value
            } else {
                // The raw setting is returned without normalising, so any stored integer can be
                // reported, not only 0 or 1; the default 0 is used when the setting is unset.
                settingsWrapper.getIntForUser(
                    "sf_reset_with_samsung_account",
                    value,
                    secureFolderId,
                    "secure"
                )
            }
        }
    }

    data object FingerPrints : StringSaStatus("SFS3111", "Not registered")

    data object AutomaticDataDecryption : IntSaStatus("SFS3503", 1) {
        override fun getCurrentValue(secureFolderId: Int): Int {
            return if (secureFolderId < 0) {
                value
            } else {
                // Same pattern as the entry above, with 1 as the fallback when unset.
                settingsWrapper.getIntForUser(
                    "automatic_data_decryption",
                    value,
                    secureFolderId,
                    "secure"
                )
            }
        }
    }

    data object NotificationContent : StringSaStatus("SFS3301", "Hide content when Secure Folder is locked") {

        private fun getNotificationContent(secureFolderId: Int): String {
            // Fallbacks of 1 and 0 mean that when both settings are unset, the first branch below
            // is taken.
            val maxNotificationValue = settingsWrapper.getIntForUser(
                "notifications_master_activation",
                1,
                secureFolderId,
                "secure"
            )
            val showContentValue = settingsWrapper.getIntForUser(
                "lock_screen_allow_private_notifications",
                0,
                secureFolderId,
                "secure"
            )

            // Example: master 1 and show 1 gives "Show content"; master 0 gives "Hide Content"
            // whatever the second value; master 1 with show 2, or master 2, falls to the else
            // branch.
            return when {
                maxNotificationValue == 1 && showContentValue == 0 -> {
                    "Hide content when Secure Folder is locked"
                }
                maxNotificationValue == 1 && showContentValue == 1 -> {
                    "Show content"
                }
                maxNotificationValue == 0 -> {
                    "Hide Content"
                }
                else -> "Hide content when Secure Folder is locked"
            }
        }

        override fun getCurrentValue(secureFolderId: Int): String {
            return if (secureFolderId < 0) value else getNotificationContent(secureFolderId)
        }
    }

    data object ShowCallerId : IntSaStatus("SFS3501", 0) {

        private fun isCallerToShowEnabled(secureFolderId: Int): Boolean {
            val wrapper = get<SfwIKnoxContainerManager>()
            return wrapper.isCallerToShowEnabled(secureFolderId)
        }

        private val callerIdToShowOnSettings: Int
            get() {
                return settingsWrapper.getIntForUser(
                    "caller_id_to_show_Secure Folder",
                    0,
                    mainUserId,
                    "system"
                )
            }

        override fun getCurrentValue(secureFolderId: Int): Int {
            return if (secureFolderId < 0) {
                value
            } else {
                // The enable check uses the folder's id, but the reported value comes from the
                // main user's system setting, with fallback 0.
                if (!isCallerToShowEnabled(secureFolderId)) {
                    0
                } else {
                    callerIdToShowOnSettings
                }
            }
        }
    }

    data object Clipboard : IntSaStatus("SFS3502", 0) {

        private fun isShareClipboardDataToOwnerAllowed(secureFolderId: Int): Int {
            val wrapper = get<SemPersonaManagerWrapper>()
            return if (wrapper.isShareClipboardDataToOwnerAllowed(secureFolderId)) {
                1
            } else {
                0
            }
        }

        override fun getCurrentValue(secureFolderId: Int): Int {
            return if (secureFolderId < 0) value else isShareClipboardDataToOwnerAllowed(secureFolderId)
        }
    }

    data object AutoFill : StringSaStatus(key = "SFS3401", value = "")

    /**
     * Arguments are named, so their order does not matter. This key has no "SFS" prefix and so
     * sorts ahead of those entries.
     */
    data object CustomizeIcon : StringSaStatus(value = "Secure Folder", key = "2501")

    data object CustomizedName : IntSaStatus(key = "SFS2003", value = 0)

    data object NumberOfApps : StringSaStatus(key = "SFS2001", "6~10")

    data object InstalledAppsSaStatus : StringSaStatus(key = "SFS2000", value = "")

    data object NoneDefaultAppsSaStatus : StringSaStatus(key = "SFS2004", value = "")

    data object HideApps : StringSaStatus(key = "SFS2301", value = "")

    data object AppsCategory : StringSaStatus(key = "SFS2006", value = "")

    data object AppNotInstalledOnPersonalSpace : StringSaStatus(key = "SFS2005", value = "")

    data object BackupDataSize : StringSaStatus(key = "4000", value = "0~500MB")

    data object BackupDevices : StringSaStatus(key = "4001", value = "0")

    open class IntSaStatus(key: String, value: Int) : SaStatus<Int>(key, value) {
        /**
         * Ignores secureFolderId and returns the stored Int; if the read throws, it returns the
         * default.
         */
        override fun getCurrentValue(secureFolderId: Int): Int {
            return try {
                statusPreference.getInt(key, value)
            } catch (e: Exception) {
                value
            }
        }

        /**
         * The parameter shadows the default property, so in the log this.value is the default and
         * value is what was just written.
         */
        override fun updatePreference(value: Int) {
            statusPreference.setInt(key, value)
            history.d(
                tag,
                "updateStatus($name) : key[$key] {\n\tdefaultValue[${this.value}]\n\tcurrentValue[$value]\n}"
            )
        }
    }

    open class StringSaStatus(key: String, value: String) : SaStatus<String>(key, value) {
        /**
         * Same scheme as the Int variant, using getString and falling back to the default on any
         * exception.
         */
        override fun getCurrentValue(secureFolderId: Int): String {
            return try {
                statusPreference.getString(key, value)
            } catch (e: Exception) {
                value
            }
        }

        override fun updatePreference(value: String) {
            statusPreference.setString(key, value)
            history.d(
                tag,
                "updateStatus($name) : key[$key] {\n\tdefaultValue[${this.value}]\n\tcurrentValue[$value]\n}"
            )
        }
    }

    companion object {
        /**
         * With no folder, the map holds only UserCreation and UserRemoveDate. Otherwise every
         * entry's key maps to its default, converted to a string.
         */
        fun getKeyMap(isSecureFolderExists: Boolean): Map<String, String> {
            if (!isSecureFolderExists) {
                return mapOf(
                    UserCreation.key to UserCreation.value,
                    UserRemoveDate.key to UserRemoveDate.value
                )
            }

            val keyMap = mutableMapOf<String, String>()
            this.saStatus.forEach { saStatus ->
                keyMap[saStatus.key] = saStatus.value.toString()
            }
            return keyMap
        }

        // Every nested singleton status, ordered by key
        private val saStatus: List<SaStatus<*>>
            get() {
                // Rebuilt by reflection on each access. The open classes IntSaStatus and
                // StringSaStatus have no objectInstance, so their nulls are dropped by
                // filterIsInstance.
                val saStatusList = SaStatus::class.nestedClasses.map { saStatus ->
                    saStatus.objectInstance
                }.filterIsInstance<SaStatus<*>>()

                // Keys compare as plain strings, so "2501", "4000" and "4001" come before every
                // "SFS" key.
                return saStatusList.sortedBy { saStatus -> saStatus.key }
            }

        /**
         * Each entry applies its own gating in updateStatus, so a negative id updates only
         * UserCreation.
         */
        fun updateAll(secureFolderId: Int) = saStatus.forEach { saStatus ->
            saStatus.updateStatus(secureFolderId)
        }

        fun dump(writer: PrintWriter, secureFolderId: Int) {
            writer.println("SaStatus {")

            // Here an id of 0 counts as no folder, although updateStatus lets 0 through.
            val isSecureFolderExists = secureFolderId > 0
            val keyMap = getKeyMap(isSecureFolderExists)
            // Filtering on the map limits the output to UserCreation and UserRemoveDate when no
            // folder exists.
            saStatus.filter { saStatus -> keyMap.containsKey(saStatus.key) }.forEach { saStatus ->
                val key = saStatus.key
                val defaultValue = saStatus.value
                // Live for entries with settings overrides and stored for the rest; each data
                // object prints as its own name.
                val currentValue = saStatus.getCurrentValue(secureFolderId)

                """
                    |    $saStatus: key[$key] {
                    |        defaultValue[$defaultValue]
                    |        currentValue[$currentValue]
                    |    }
                """.trimMargin().also(writer::println)
            }

            writer.println("}")
        }

        /**
         * first throws NoSuchElementException when no entry has the key. A match then goes through
         * the instance setValue, with its main-user check and cast.
         */
        fun setValue(key: String, value: Any) =
            saStatus.first { saStatus -> saStatus.key == key }.setValue(value)
    }
}
