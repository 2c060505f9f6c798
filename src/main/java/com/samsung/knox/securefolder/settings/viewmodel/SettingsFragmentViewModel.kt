/*
 * Backs the settings screen with LiveData values for the lock type, auto-lock timeout, visible
 * pattern, hide toggle, backup and update card, and it also handles the screen's preference
 * changes and clicks. The fragment is expected to call init once, resume on each return to the
 * screen, and destroy at teardown. resume recomputes every value from system settings,
 * lock-pattern state and device policy. Clicks and checkbox changes write settings back or post
 * intent events for the fragment to launch. A content observer on hide_secure_folder_flag keeps
 * the hide checkbox in step with edits made outside this screen.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import androidx.lifecycle.MutableLiveData
import androidx.preference.Preference

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.DemoModeCheckUtil
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.SemDesktopModeManagerWrapper
import com.samsung.knox.securefolder.common.util.desktop.SfwDesktopModeHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentResolverWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwIRCPPolicy
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.settings.model.IntentForResult
import com.samsung.knox.securefolder.settings.model.PreferenceSettingEventIdMap
import com.samsung.knox.securefolder.settings.model.PreferenceSettingIntentMap
import com.samsung.knox.securefolder.settings.util.SettingsIntentUtil
import com.samsung.knox.securefolder.settings.util.SettingsSharedPreferenceUtilImpl
import com.samsung.knox.securefolder.settings.util.SettingsStringUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsFragmentViewModel : BaseViewModel(), KoinComponent,
    Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {


    /* Member Dependency Injection */
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val lockPatternUtils: SemLockPatternUtils by inject()
    private val lockPatternUtilsWrapper: SfwLockPatternUtilsWrapper by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val desktopModeManager: SemDesktopModeManagerWrapper by inject()
    private val saLogging: SALogging by inject()
    private val stringUtil: SettingsStringUtil by inject()

    /* Member Util Class */
    private val intentUtil = SettingsIntentUtil()
    private val preferenceUtil = SettingsSharedPreferenceUtilImpl()

    /* Member Variables */
    private val tag = this::class.java.simpleName

    /**
     * Raw timeout values in milliseconds, as strings. Index positions here line up one-to-one with
     * timeOutEntries, and indices 2 to 4 are parsed as integers.
     */
    private val timeOutValues: Array<String> by lazy {
        context.resources.getStringArray(R.array.settings_timeout_values)
    }
    /**
     * Built once in init to run parallel to timeOutValues: labels at indices 0 and 1, minute
     * counts at 2 to 4, and a restart label at 5. For example, a value of 300000 becomes "5".
     * Every further init call appends six more entries, which shifts the last index.
     */
    private var timeOutEntries = ArrayList<String>()
    private val settingIntentMap: PreferenceSettingIntentMap by lazy { PreferenceSettingIntentMap() }
    private val settingEventIdMap: PreferenceSettingEventIdMap by lazy { PreferenceSettingEventIdMap() }
    /**
     * Set by checkPasswordQuality on every resume. It is true only for the pattern quality, and it
     * gates the make-pattern preference's visibility and enabled state.
     */
    var isPasswordQualitySomeThing = false

    /* Member MutableLiveData */
    val startActivity = MutableLiveData<Event<Intent>>()
    /**
     * The fragment observes this and launches the wrapped intent with its request code.
     */
    val startActivityForResult = MutableLiveData<Event<IntentForResult>>()
    /**
     * Posted only when the user unchecks the add toggle. The bundle carries the unchecked value so
     * the dialog can act on it.
     */
    val showHideSecureFolderDialog = MutableLiveData<Bundle>()

    val prefUpdateCardVisible = MutableLiveData<Boolean>()
    val prefLockTypeSummary = MutableLiveData<String>()
    val prefLockTypeEnabled = MutableLiveData<Boolean>()

    val prefMakePatternVisible = MutableLiveData<Boolean>()
    val prefMakePatternEnabled = MutableLiveData<Boolean>()
    val prefMakePatternChecked = MutableLiveData<Boolean>()

    val prefAutoLockSecureFolderSummary = MutableLiveData<String>()
    val prefAutoLockSecureFolderEnabled = MutableLiveData<Boolean>()

    /**
     * The current timeout in milliseconds as a string, matching one of timeOutValues when the
     * setting holds a listed value.
     */
    val prefAutoLockSecureFolderDefaultValue = MutableLiveData<String>()

    val prefAddSecureFolderTitle = MutableLiveData<String>()
    val prefAddSecureFolderChecked = MutableLiveData<Boolean>()

    val prefQuickSwitchVisible = MutableLiveData<Boolean>()
    val prefBackupAndRestoreEnabled = MutableLiveData<Boolean>()
    val prefBackupAndRestoreTitle = MutableLiveData<String>()

    /* ContentObserver to monitor hide_secure_folder_flag changes on Settings App */
    val contentObserver: ContentObserver =
        object : ContentObserver(Handler(Looper.getMainLooper())) {
            // The handler uses the main looper, so this runs on the main thread, where setting
            // LiveData.value is allowed.
            override fun onChange(selfChange: Boolean, uri: Uri?, userId: Int) {
                // The URI is compared so that changes to any other setting are ignored.
                if (uri == Settings.Secure.getUriFor("hide_secure_folder_flag")) {
                    // The flag is inverted for the checkbox: a flag of 0 means the toggle shows as
                    // checked.
                    prefAddSecureFolderChecked.value = getHideSecureFolderFlag() == 0
                }
            }
        }

    /**
     * Reads the flag from the secure table for user 0 with a default of 0, so a missing setting
     * reads as checked.
     */
    private fun getHideSecureFolderFlag(): Int {
        return sfwSettingsWrapper
            .getIntForUser("hide_secure_folder_flag", 0, 0, "secure")
    }

    /*
     * Initialize All PreferenceItems
     */
    fun init() {
        // Must run before resume, because updateTimeoutPreference indexes into the list this
        // builds.
        initTimeOutValuesAndEntries()
        registerContentObserver()
        checkUpdateAvailable()
        initAddSecureFolderTitle()
        initPrefBackupAndRestoreTitle()
        putSecureFolderFeatureName()
    }

    private fun initPrefBackupAndRestoreTitle() {
        prefBackupAndRestoreTitle.value = stringUtil.getBackupAndRestoreTitle()
    }

    /*
     * Update All PreferenceItems
     */
    fun resume(context: Context) {
        // Runs first because updatePreferenceEnabledStatus and updateMakePatternVisible both read
        // the flag it sets.
        checkPasswordQuality()
        updateLockTypeSummary()
        updateLockTypeStatusDetail()
        updateTimeoutPreference()
        updatePreferenceEnabledStatus(context)
        updatePreferenceCheckedStatus()
        updateMakePatternVisible()
        updatePrefUpdateCardVisible()
        removeQuickSwitchPreference()
        saLogging.insertScreenLog("300")
    }

    /**
     * Pairs with the registration in init. It also releases the listener held by the desktop-mode
     * wrapper.
     */
    fun destroy() {
        unregisterContentObserver()
        desktopModeManager.unregisterListener()
    }

    /*
     * Called when a Preference has been changed by the user.
     * If this method return false, then Given changes is rolled back.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        /* If preference is null, return immediately */
        if (preference == null) return false

        // Any other key falls through and returns false, so the framework rolls back that change.
        when (preference.key) {
            "pref_make_pattern_visible" -> {
                return changePrefMakePatternVisible(newValue as Boolean)
            }

            "pref_add_secure_folder" -> {
                // No return here, so false comes back and the framework leaves the checkbox alone.
                // The checked state instead follows prefAddSecureFolderChecked, which the observer
                // updates when the flag changes.
                changePrefAddSecureFolder(newValue as Boolean)
            }
        }

        return false
    }

    /*
     * Called when a preference in the tree rooted at this Preference has been clicked.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        /* If preference is null, return immediately */
        if (preference == null) return false
        // The timeout screen is started for a result. Every other key goes through the intent map.
        if (preference.key == "pref_auto_lock_secure_folder") {
            startTimeOutSettingActivity()
        } else {
            startActivityOnSettings(preference.key)
        }
        // Returns false even after an activity was started.
        return false
    }

    private fun removeQuickSwitchPreference() {
        // The value is only ever set to false here, never back to true.
        if (!get<CscFeatureUtil>().isSupportPrivateMode())
            prefQuickSwitchVisible.value = false
    }

    private fun updatePrefUpdateCardVisible() {
        prefUpdateCardVisible.value = isUpdateAvailable()
    }

    private fun updateTimeoutPreference() {
        val deviceUtil: DeviceUtil by inject()
        val userId: Int = userHandleWrapper.let { it.semGetMyUserId() }

        // Reads the timeout for the calling user from the system table.
        val res: Int = sfwSettingsWrapper.getIntForUser(
            "knox_screen_off_timeout", userId, "system"
        )

        prefAutoLockSecureFolderDefaultValue.value = res.toString()

        // Unlisted values map to index 0, so they fall into the first-entry branches below.
        val screenTimeOffValuesIdx = getScreenTimeOffValuesIdx(res.toLong())

        // A positive timeout is expected to match index 2, 3 or 4. Only those entries hold
        // numbers; any other positive value is shown as whole minutes computed from itself.
        prefAutoLockSecureFolderSummary.value = if (res > 0) {
            context.getString(
                R.string.lock_automatically_after_timeout,
                timeOutEntries[screenTimeOffValuesIdx].toIntOrNull() ?: (res / 1000 / 60)
            )
        } else {
            // Example: a timeout of 0 whose match is index 1 shows the screen-off label directly.
            // A non-positive value that is not listed shows the index-0 label.
            if (screenTimeOffValuesIdx == 0 || screenTimeOffValuesIdx == 1) {
                timeOutEntries[screenTimeOffValuesIdx]
            } else if (screenTimeOffValuesIdx == timeOutEntries.size - 1) {
                // Reached only when the value matches the last listed entry. The label then
                // depends on device type.
                if (deviceUtil.isTablet()) {
                    context.getString(R.string.lock_automatically_when_tablet_restarts)
                } else context.getString(R.string.lock_automatically_when_phone_restarts)
            } else ""
        }
    }

    private fun registerContentObserver() {
        try {
            // Watches user 0's secure setting without descendants. If registration throws, the
            // failure is only logged and the checkbox is refreshed solely by init.
            get<SfwContentResolverWrapper>().registerContentObserver(
                Settings.Secure.getUriFor("hide_secure_folder_flag"),
                false,
                contentObserver,
                0
            )
        } catch (e: SecurityException) {
            history.e(tag, "Exception: ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "Exception: ${e.message}")
        }
    }

    private fun unregisterContentObserver() {
        context.contentResolver.unregisterContentObserver(contentObserver)
    }

    private fun updatePreferenceEnabledStatus(context: Context) {
        // Without the policy service this returns before touching any enabled or backup LiveData,
        // so those keep whatever values they held.
        if (!get<SfwIRCPPolicy>().hasMumContainerRcpPolicyService()) {
            return
        }
        val containerPolicy = get<EnterpriseKnoxManagerWrapper>()
            .getKnoxContainerManager(userHandleWrapper.semGetMyUserId())
            .getContainerConfigurationPolicy()
        // Drives both the lock-type and auto-lock preferences: when authentication is not
        // enforced, both are disabled.
        val enforceAuthForContainer = containerPolicy.getEnforceAuthForContainer()

        updateEnabledOnPrefLockType(context, enforceAuthForContainer)
        prefAutoLockSecureFolderEnabled.value = enforceAuthForContainer
        updateEnabledOnPrefMakePatternVisible()

        val restoreDataPresent = get<SmartSwitchUtil>().isRestoreDataPresent()

        history.d(
            tag,
            "updatePreferenceEnabledStatus SmartSwitchUtil.isRestoreDataPresent = $restoreDataPresent"
        )
        // Backup and restore is enabled only while no restore data is present.
        prefBackupAndRestoreEnabled.value = !restoreDataPresent
    }

    fun updateEnabledOnPrefLockType(context: Context, enabled: Boolean) {
        // Retail mode or desktop mode on a PC disables lock-type changes whatever the policy says.
        if (get<DemoModeCheckUtil>().isRetailMode()
            || get<SfwDesktopModeHelper>().isDexOnPcMode(context)
        ) {
            prefLockTypeEnabled.value = false
        } else {
            prefLockTypeEnabled.value = enabled
        }
    }

    fun updateEnabledOnPrefMakePatternVisible() {
        // When the stored quality is not pattern, the enabled value is left as it was.
        if (!isPasswordQualitySomeThing) return

        // Disabled when policy turns off visible patterns or a desktop display is connected.
        prefMakePatternEnabled.value =
            !lockPatternUtilsWrapper.isVisiblePatternDisabledByMDM() && !desktopModeManager.isDexConnected()
    }

    private fun updatePreferenceCheckedStatus() {
        prefMakePatternChecked.value = lockPatternUtilsWrapper
            .isVisiblePatternEnabled(userHandleWrapper.let { it.semGetMyUserId() })
    }

    private fun changePrefAddSecureFolder(checked: Boolean) {
        // Only the checked path writes the flag. Unchecking just asks the fragment for the dialog,
        // and the flag is left unchanged here.
        if (checked) {
            sfwSettingsWrapper.putIntForUser(
                "hide_secure_folder_flag", 0, 0, "secure"
            )
        } else {
            showHideSecureFolderDialog.value = Bundle().apply {
                putBoolean("bundle_key_add_secure_folder", checked)
            }
        }
        // Logs the flag as it reads after the write. If the user just unchecked, it usually still
        // reads 0, so 1 is logged.
        val extra = if (getHideSecureFolderFlag() == 0) 1 else 0
        saLogging.insertEventLog("300", "3004", "", extra)
        saLogging.insertStatusLog("3004", extra)
    }

    private fun changePrefMakePatternVisible(checked: Boolean): Boolean {
        // Converts the checkbox state to 1 or 0 for the event and status logs.
        val logData = if (checked) 1 else 0
        try {
            // Logging happens before the setter, so a change that later fails is still logged.
            saLogging.insertEventLog(
                "300", "3002", "", logData
            )
            saLogging.insertStatusLog("3002", logData)
            lockPatternUtilsWrapper.setVisiblePatternEnabled(
                checked,
                userHandleWrapper.let { it.semGetMyUserId() })

            // True lets the framework keep the new checkbox state. Either caught exception falls
            // through to false, which rolls it back.
            return true
        } catch (e: SecurityException) {
            history.e(tag, "Exception: ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "Exception: ${e.message}")
        }

        return false
    }

    private fun startTimeOutSettingActivity() {
        // The fragment launches the auto-lock screen with request code 1236 and receives the
        // result.
        startActivityForResult.value =
            Event(IntentForResult(intentUtil.getAutoLockActivityIntent(), 1236))
        saLogging.insertEventLog("300", "3003")
    }

    fun initAddSecureFolderTitle() {
        prefAddSecureFolderTitle.value = stringUtil.getAddSecureFolderTitle()
        prefAddSecureFolderChecked.value = getHideSecureFolderFlag() == 0
    }

    private fun startActivityOnSettings(preferenceKey: String) {
        // Every clickable key other than auto-lock needs an entry in the intent map. A key without
        // one throws.
        startActivity.value = Event(settingIntentMap[preferenceKey]!!)
        // The event ID is optional; a missing one is recorded in history instead of the analytics
        // log.
        val eventId = settingEventIdMap[preferenceKey]
        if (eventId == null) {
            history.d(tag, "startActivityOnSettings $preferenceKey don't have eventId")
        } else {
            saLogging.insertEventLog("300", eventId)
        }
    }

    private fun checkUpdateAvailable() {
        val lastSecureFolderVersion = preferenceUtil.getSecureFolderVersion()
        // Clears the update flag when the installed version equals the stored one. Nothing in this
        // class sets it back to true.
        if (get<PackageManagerHelper>().getVersion(context.packageName) == lastSecureFolderVersion) {
            preferenceUtil.setUpdateAvailable(false)
        }
    }

    private fun checkPasswordQuality() {
        val passwordQuality = lockPatternUtils
            .getKeyguardStoredPasswordQuality(userHandleWrapper.semGetMyUserId())
        history.d(tag, "checkPasswordQuality passwordQuality = $passwordQuality")
        // Only the pattern quality sets the flag. PIN, password and unknown qualities all clear
        // it.
        isPasswordQualitySomeThing = passwordQuality == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING
    }

    fun updateMakePatternVisible() {
        prefMakePatternVisible.value = isPasswordQualitySomeThing
    }

    private fun initTimeOutValuesAndEntries() {
        // The order of these additions must match timeOutValues. Indices 2 to 4 are converted from
        // milliseconds to whole minutes with integer division.
        timeOutEntries.apply {
            add(context.getString(R.string.lock_automatically_each_time_you_leave_app))
            add(context.getString(R.string.lock_automatically_when_screen_turns_off))
            add((timeOutValues[2].toInt() / 1000 / 60).toString())
            add((timeOutValues[3].toInt() / 1000 / 60).toString())
            add((timeOutValues[4].toInt() / 1000 / 60).toString())
            add(context.getString(R.string.when_phone_restarts))
        }
    }

    private fun putSecureFolderFeatureName() {
        // Reads the feature name for user 0 from the system table and writes a default only when
        // it is empty, so any existing value is kept.
        val secureFolderFeatureName = sfwSettingsWrapper
            .getStringForUser("secure_folder_feature_name", 0, "system")

        if (secureFolderFeatureName.isEmpty()) {
            sfwSettingsWrapper.putStringForUser(
                "secure_folder_feature_name", "fingerprint_plus", 0, "system"
            )
        }
    }

    /**
     * Compares as strings, so a value matches only if it is spelled exactly like the array entry.
     * The first match wins, and 0 is returned when nothing matches, the same index as the first
     * entry.
     */
    fun getScreenTimeOffValuesIdx(timeOut: Long): Int {
        for (i in timeOutValues.indices) {
            if (timeOutValues[i] == timeOut.toString()) {
                return i
            }
        }
        return 0
    }

    fun updateLockTypeSummary() {
        val passwordQuality = lockPatternUtils
            .getKeyguardStoredPasswordQuality(userHandleWrapper.semGetMyUserId())

        // Builds the summary as the base lock name followed by separator-prefixed biometric names.
        // Example: a PIN with fingerprint and iris enabled gives text_pin, comma,
        // text_finger_print, comma, knox_lock_iris.
        val lockTypeSummary = StringBuilder()
        lockTypeSummary.append(getLockStringByQuality(passwordQuality))

        // The separator follows the primary locale's language code rather than the full locale.
        val locale = context.resources.configuration.locales[0].language

        val comma = getComma(locale)

        /* 1: fingerprint */
        if (isLockEnabled(1)) {
            lockTypeSummary.append(getFingerPrintSummaryString())
        }
        /* 16: iris */
        if (isLockEnabled(16)) {
            lockTypeSummary.append(comma)
                .append(context.getString(R.string.knox_lock_iris))
        }
        prefLockTypeSummary.value = lockTypeSummary.toString()
    }

    /**
     * Returns the separator plus the fingerprint name, so the caller appends it directly after the
     * lock name.
     */
    fun getFingerPrintSummaryString(): String {
        val finger = StringBuilder()
        val locale = context.resources.configuration.locales[0].language
        val comma = getComma(locale)
        finger.append(comma)
        // The dedicated-finger name is used only when every condition in isFingerprintPlus holds.
        if (isFingerprintPlus()) {
            finger.append(context.getString(R.string.fingerprint_plus))
        } else {
            finger.append(context.getString(R.string.text_finger_print))
        }
        return finger.toString()
    }

    /**
     * Maps quality constants to localized names. Numeric and complex-numeric qualities both count
     * as PIN, and any unlisted quality yields an empty string.
     */
    fun getLockStringByQuality(passwordQuality: Int): String {
        return when (passwordQuality) {
            DevicePolicyManager.PASSWORD_QUALITY_SOMETHING -> context.getString(R.string.text_pattern)
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX -> context.getString(
                R.string.text_pin
            )

            DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX -> context.getString(
                R.string.text_password
            )

            else -> ""
        }
    }

    /**
     * Any non-zero biometric state for the current user counts as enabled.
     */
    fun isLockEnabled(lockType: Int): Boolean {
        return lockPatternUtilsWrapper.getBiometricState(
            lockType,
            userHandleWrapper.semGetMyUserId()
        ) != 0
    }

    /**
     * Builds a fixed English detail such as "Pin + Fingerprints + Iris" for the status log,
     * independent of the UI locale.
     */
    private fun updateLockTypeStatusDetail() {
        val passwordQuality = lockPatternUtils
            .getKeyguardStoredPasswordQuality(userHandleWrapper.semGetMyUserId())
        val lockTypeDetail = StringBuilder()
        lockTypeDetail.append(getPasswordQualityStatusDetail(passwordQuality))
        if (isLockEnabled(1)) {
            lockTypeDetail.append(getFingerprintStatusDetail())
        }
        if (isLockEnabled(16)) {
            lockTypeDetail.append(" + Iris")
        }
        saLogging.insertStatusLog("3001", lockTypeDetail.toString())
    }

    private fun getFingerprintStatusDetail(): String {
        return if (isFingerprintPlus()) " + Dedicated finger" else " + Fingerprints"
    }

    /**
     * All three checks must pass, evaluated left to right with short-circuiting. The plus state is
     * read for the current user, but the biometric state of type 1 is read for user 0.
     */
    private fun isFingerprintPlus(): Boolean {
        return get<PersonaManagerUtil>().isSecureFolder() &&
                sfwSettingsWrapper.getIntForUser(
                    "FINGERPRINT_PLUS_STATE", 0, userHandleWrapper.semGetMyUserId(), "system"
                ) > 0 &&
                lockPatternUtilsWrapper.getBiometricState(
                    1,
                    0
                ) != 0
    }

    /**
     * Reads the flag that checkUpdateAvailable may clear during init.
     */
    fun isUpdateAvailable(): Boolean {
        return preferenceUtil.isUpdateAvailable()
    }

    /**
     * Arabic, Japanese and Chinese each get their own separator character. Only the Arabic one and
     * the default end with a space.
     */
    fun getComma(language: String): String {
        val comma: String = when (language) {
            ISO639_ARABIC -> {
                "\u060C "
            }
            JAPANESE -> {
                "\u3001"
            }
            CHINESE -> {
                "\uff0c"
            }
            else -> {
                ", "
            }
        }
        return comma
    }

    /**
     * Mirrors getLockStringByQuality but returns fixed English words for logging.
     */
    private fun getPasswordQualityStatusDetail(passwordQuality: Int): String {
        return when (passwordQuality) {
            DevicePolicyManager.PASSWORD_QUALITY_SOMETHING -> "Pattern"
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX -> "Pin"
            DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX -> "Password"
            else -> ""
        }
    }

    /**
     * ISO 639 language codes compared against the locale's language in getComma.
     */
    companion object {
        const val ISO639_ARABIC = "ar"
        const val CHINESE = "zh"
        const val JAPANESE = "ja"
    }
}
