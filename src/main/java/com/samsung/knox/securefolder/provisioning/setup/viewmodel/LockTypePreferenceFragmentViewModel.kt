/*
 * Backs a lock-type selection preference screen for the secure folder user: it reads the stored
 * keyguard password quality to work out the current lock type, builds lock-type and fingerprint
 * summaries, and tracks whether the account-based reset switch is on. Fragment callbacks such as
 * onActivityCreated, init, initBioPreferences, startNextFragment and onClickBottomButton call into
 * injected helpers, and results go back out only through the LiveData fields the fragment
 * observes. Shared state is currentLockTypeIndex, which starts at -2, can be restored from saved
 * state and is overwritten by startNextFragment and fingerprint setup, plus
 * isResetPasswordShowing, which limits the reset dialog event. onClickBottomButton commits the
 * choices in a fixed order and finally marks lock-type setup as finished.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.content.Intent
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.reflection.android.FingerPrintManagerWrapper
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.salogging.SaStatus
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.KeyGuard
import com.samsung.knox.securefolder.common.util.ui.HorizontalPaddingHelper
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.provisioning.helper.LockTypeHelper
import com.samsung.knox.securefolder.provisioning.helper.ProvisioningPreferenceHelper
import com.samsung.knox.securefolder.provisioning.setup.util.ScreenLockType
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.biometrics.BiometricsHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.SamsungAccountHelper
import org.koin.core.component.inject

class LockTypePreferenceFragmentViewModel : ViewModelBase() {

    private val saLogging: SALogging by inject()
    private val desktopModeWrapper: DesktopModeWrapper by inject()
    private val keyGuard: KeyGuard by inject()
    private val provisioningPreferenceHelper: ProvisioningPreferenceHelper by inject()
    private val lockPatternUtils: SemLockPatternUtils by inject()
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val screenLockType: ScreenLockType by inject()
    private val biometricsHelper: BiometricsHelper by inject()
    private val samsungAccountHelper: SamsungAccountHelper by inject()
    private val deviceUtil: DeviceHelper by inject()
    private val horizontalPaddingHelper: HorizontalPaddingHelper by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val fingerPrintManagerWrapper: FingerPrintManagerWrapper by inject()
    private val lockTypeHelper: LockTypeHelper by inject()

    /**
     * -2 is the starting value and also the default when the saved bundle has no entry. It is
     * passed with the stored quality to getLockTypeIndexFromQuality, and initPrefFingerprint
     * compares that result with -2.
     */
    var currentLockTypeIndex: Int = -2
        private set

    /**
     * Only set to true, when the reset dialog event is emitted; nothing in this class clears it,
     * so isNecessaryToShowResetDialog returns false from then on.
     */
    private var isResetPasswordShowing = false

    /**
     * String resource ids handed to the fragment so it can build the reset dialog text itself.
     */
    val resetDialogHeader = R.string.allow_lock_reset_samsung_account_dialog_header
    val resetDialogBody = R.string.allow_lock_reset_samsung_account_dialog_body

    val contentHorizontalPadding = MutableLiveData<Int>()

    val launchBioLockSettings = MutableLiveData<String>()
    val showResetDialog = MutableLiveData<Event<Unit>>()

    // Main Bio related observers
    val prefCategoryBiometricsEnabled = MutableLiveData<Boolean>()
    val prefDescriptionTitle = MutableLiveData<String>()

    val switchPrefResetSamsungAccountChecked = MutableLiveData<Boolean>()
    val switchPrefResetSamsungAccountTitle = MutableLiveData<String>()
    val switchPrefResetSamsungAccountSummary = MutableLiveData<String>()

    val isRegisteredPrefFingerprint = MutableLiveData<Boolean>()
    val prefFingerprintRemoved = MutableLiveData<Event<Unit>>()
    val prefFingerprintSummaryUpdated = MutableLiveData<String>()
    val prefFingerprintOnClickListenerEnabled = MutableLiveData<Event<Unit>>()

    /**
     * Written here but never read by this class; it receives the enrolled count on each refresh.
     */
    private val enrolledFingerprintsCount = MutableLiveData<Int>()

    // BottomBar events
    val bottomBarVisibility = MutableLiveData<Int>()
    val bottomBarEnable = MutableLiveData<Event<Unit>>()
    val bottomBarDisable = MutableLiveData<Event<Unit>>()

    /**
     * Carries the preference key together with its summary data, so the observer knows which
     * preference row to update.
     */
    val lockTypeSummaryUpdated = MutableLiveData<Pair<String, LockTypeSummaryData>>()

    val startActivityResultLiveData: LiveData<Event<Intent>> = MutableLiveData()

    val startLockTypeFragmentEvent = MutableLiveData<Event<Int>>()
    val initializeActivityBundleInstance = MutableLiveData<Event<Unit>>()

    val currentLockTypeKey = MutableLiveData<CharSequence>()
    val fingerprintSummaryText = MutableLiveData<CharSequence>()
    val fingerprintCheckIconEnabled = MutableLiveData<Boolean>()
    val bottomBarEnabled = MutableLiveData<Boolean>()
    val bottomBarTextColor = MutableLiveData<Int>()

    /**
     * Stores the helper's result as the switch state and logs that same value, so the switch and
     * the log cannot disagree.
     */
    fun handleResetWithSA() {
        val value = samsungAccountHelper.handleResetWithSA()
        switchPrefResetSamsungAccountChecked.value = value
        saLogging.insertEventLog("030", "SFE0303", value)
    }

    /**
     * Uses postValue, so it may run off the main thread. The summary text comes only from the key;
     * the second element is always the current-screen-lock label.
     */
    private fun updateLockTypeSummary(preferenceKey: String, value: String?, context: Context) {

        val unlockSummary: String = getDefaultSummaryForLockTypeKey(preferenceKey)
        var lockTypeDisplayName = context.getString(R.string.current_screen_lock)
        lockTypeSummaryUpdated.postValue(Pair(preferenceKey, LockTypeSummaryData(unlockSummary, lockTypeDisplayName)))
        history.d(tag, "LockType Preference summary updated.")

    }

    /**
     * Only the password, pattern and PIN keys have summaries; any other key, such as a fingerprint
     * key, gives an empty string.
     */
    private fun getDefaultSummaryForLockTypeKey(preferenceKey: String): String {
        return when (preferenceKey) {
            "pref_pass" -> {
                context.getString(R.string.unlock_set_unlock_password_summary)
            }
            "pref_pattern" -> {
                context.getString(R.string.unlock_set_unlock_pattern_summary)
            }
            "pref_pin" -> {
                context.getString(R.string.unlock_set_unlock_pin_summary)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * An unsupported device only hides the biometrics category and returns. In desktop mode the
     * fingerprint row is marked unregistered, but setup still goes on into initPrefFingerprint.
     */
    fun initBioPreferences() {
        if (!biometricsHelper.isBioLockSupportedDevice()) {
            prefCategoryBiometricsEnabled.value = false
            return
        } else if (desktopModeWrapper.isDesktopMode) {
            disableFingerprint()
        }
        initPrefFingerprint()
    }

    /**
     * Refreshes the lock-type summary first, then records the fingerprint status and builds the
     * fingerprint row summary from a single count read.
     */
    fun updateStateFingerPrints() {
        history.d(tag, "updateStateFingerPrints()")
        updatePreferenceSummary()
        val count: Int = getEnrolledFingerprintsCount()
        if (count > 0) {
            SaStatus.FingerPrints.setValue("Set as lock type")
        } else {
            SaStatus.FingerPrints.setValue("Not registered")
        }
        enrolledFingerprintsCount.postValue(count)
        if (count > 0) {
            var builder = SpannableStringBuilder()
            var comma = context.getString(R.string.comma) + " "
            // With a count of 2 this gives the plural text for two fingerprints in the primary
            // color, then the comma separator, then the current-screen-lock label in its own
            // color. The 0 passed to the second call is ignored, because the label branch never
            // reads the count.
            builder.append(getPreferenceSummary(count, context, false)).append(comma).append(getPreferenceSummary(0, context, true))
            fingerprintSummaryText.postValue(builder)
            fingerprintCheckIconEnabled.postValue(true)
        } else {
            fingerprintSummaryText.postValue(context.getString(R.string.text_finger_print_summary))
            fingerprintCheckIconEnabled.postValue(false)
        }
    }

    /**
     * A null key is posted as an empty string, so observers never receive null.
     */
    fun updateCheckIconsForCurrentLockType() {
        val key = getKeyForCurrent()
        if (key.isNullOrEmpty()) {
            currentLockTypeKey.postValue("")
        } else {
            currentLockTypeKey.postValue(key)
        }
    }

    private fun disableFingerprint() {
        isRegisteredPrefFingerprint.postValue(false)
    }

    /**
     * If fingerprint is unsupported, the row is removed and nothing else runs. Otherwise the click
     * listener is enabled first, and then the row is set up according to whether any fingerprints
     * are enrolled.
     */
    private fun initPrefFingerprint() {
        history.d(tag, "initPrefFingerprint()")
        if (!isSupportFingerprint()) {
            prefFingerprintRemoved.value = Event(Unit)
            return
        }
        enableFingerprintListener()
        if (checkEnrolledFingerprint()) {
            enrolledFingerprintsCount.postValue(getEnrolledFingerprintsCount())
            // When the index resolves to -2, it is set to -1 before the fingerprint registration
            // request is emitted, as if the row had been clicked.
            if (getCurrentLockTypeIdx() == -2) {
                updateCurrentLockTypeIndex(-1)
                onPrefFingerprintOnClick()
            }
        } else {
            updateFingerprintSummary(context.getString(R.string.text_finger_print_summary))
        }
    }

    private fun enableFingerprintListener() {
        prefFingerprintOnClickListenerEnabled.value = Event(Unit)
    }

    /**
     * The query is made for the secure folder user id, not for the calling user.
     */
    fun checkEnrolledFingerprint(): Boolean {
        val enroll = fingerPrintManagerWrapper.hasEnrolledFingerprints(secureFolderId)
        history.d(tag, "checkEnrolledFingerprint() returns[$enroll]")
        return enroll
    }

    fun getEnrolledFingerprintsCount(): Int {
        val count = fingerPrintManagerWrapper.getEnrolledFingerprintsCount(secureFolderId)
        history.d(tag, "getEnrolledFingerprintsCount() returns[$count]")
        return count
    }

    /**
     * Uses setValue rather than postValue, so it has to be called on the main thread. The same
     * holds for the other direct value assignments in this class.
     */
    fun onPrefFingerprintOnClick() {
        launchBioLockSettings.value = "fingerprint_register_external"
        saLogging.insertEventLog("030", "SFE0301", true)
    }

    fun isSupportFingerprint(): Boolean {
        return biometricsHelper.isSupportFingerprint()
    }

    private fun updateFingerprintSummary(summary: String) {
        prefFingerprintSummaryUpdated.value = summary
    }

    /**
     * The color span covers the whole text. The current-lock label and the fingerprint count text
     * each get their own color resource.
     */
    fun getPreferenceSummary(count: Int, context: Context, isCurrentLockTypeSummary: Boolean): SpannableString {
        val summary: SpannableString = if (isCurrentLockTypeSummary)
            SpannableString(context.getString(R.string.current_screen_lock))
        else
            SpannableString(getAddedFingerprintsSummary(count, context))
        val summaryColor = context.getColor(
                if (isCurrentLockTypeSummary)
                    R.color.current_screen_lock_summary_color
                else
                    R.color.update_text_primaryDark)
        summary.setSpan(ForegroundColorSpan(summaryColor), 0, summary.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return summary
    }

    /**
     * The count is passed twice: once to choose the plural form and once as the format argument.
     * For example, 1 selects the singular string with "1" filled in.
     */
    fun getAddedFingerprintsSummary(count: Int, context: Context): String {
        return context.resources.getQuantityString(R.plurals.plurals_count_added_fingerprints,
                                                   count,
                                                   count)
    }

    /**
     * The result depends on both the stored quality and the current in-memory index, which is
     * passed through as a fallback input.
     */
    private fun getCurrentLockTypeIdx(): Int {
        val keyguardStoredPasswordQuality: Int =
                lockPatternUtils.getKeyguardStoredPasswordQuality(secureFolderId)
        val lockTypeIdx: Int =
                screenLockType.getLockTypeIndexFromQuality(keyguardStoredPasswordQuality,
                                                           currentLockTypeIndex)
        history.d(tag, "getCurrentLockTypeIdx() returns[$lockTypeIdx]")
        return lockTypeIdx
    }

    /**
     * Can return null when the stored quality maps to no preference key. Both callers check for
     * null or empty.
     */
    fun getKeyForCurrent(): String? {
        val keyguardStoredPasswordQuality = lockPatternUtils.getKeyguardStoredPasswordQuality(secureFolderId)
        return screenLockType.getPreferenceKeyFromQuality(keyguardStoredPasswordQuality)
    }

    /**
     * If reading the account name throws, the exception is only logged and the summary keeps its
     * previous value.
     */
    private fun updateSwitchPrefResetSamsungAccountSummary() {
        try {
            val value: String = (samsungAccountHelper.samsungAccountName)
            switchPrefResetSamsungAccountSummary.postValue(value)
        } catch (e: Exception) {
            history.d(tag, "exception :  ${e.message}")
        }
    }

    /**
     * The restored index must be in place before the helper sees the bundle and before fingerprint
     * setup compares it against -2.
     */
    fun onActivityCreated(savedInstanceState: Bundle?) {
        history.i(tag, "onActivityCreated() ")
        if (savedInstanceState != null) {
            updateCurrentLockTypeIndex(
                    savedInstanceState.getInt(
                            "bundle key lock type",
                            -2))
            history.i(tag, "savedInstanceState bundle not null, currentLockTypeIndex[" + this.currentLockTypeIndex)
        }
        samsungAccountHelper.onActivityCreated(savedInstanceState)
    }

    /**
     * The bundle-initialize event is posted first. The index is updated before the fragment event
     * is posted, so both the event and the log carry the newly chosen index.
     */
    fun startNextFragment(key: String) {
        history.d(tag, "startNextFragment() - key[$key]")
        initializeActivityBundleInstance.postValue(Event(Unit))
        updateCurrentLockTypeIndex(lockTypeHelper.getLockTypeIndex(key))
        startLockTypeFragmentEvent.postValue(Event(currentLockTypeIndex))
        saLogging.insertEventLog("030", "SFE0300", lockTypeHelper.getLockType(currentLockTypeIndex))
        // The bottom bar is hidden only on a phone-mode device that has no secure lock yet.
        if (!isDeviceSecure() && deviceUtil.isPhoneMode()) {
            history.i(tag, " call disableVisibilityBottomBar()")
            disableVisibilityBottomBar()
        }
    }

    private fun updateCurrentLockTypeIndex(lockType: Int) {
        history.d(tag, "updateCurrentLockTypeIndex() - lockType[$lockType]")
        currentLockTypeIndex = lockType
    }

    fun insertLockTypeScreenLog() {
        saLogging.insertScreenLog("030")
    }

    /**
     * GONE removes the bar from layout; updateBottomBarState is what makes it visible again.
     */
    fun disableVisibilityBottomBar() {
        history.i(
                tag,
                "disableVisibilityBottomBar()")
        bottomBarVisibility.postValue(View.GONE)
    }

    /**
     * The logged value is read after the helper update, so the log records the updated reset
     * setting.
     */
    fun updateResetWithSamsungAccount() {
        samsungAccountHelper.updateResetWithSamsungAccount()
        saLogging.insertEventLog("030", "SFE0303",
                value = getResetSamsungAccount())
    }

    /**
     * The lock-type name comes from the index derived from stored quality. With fingerprints
     * active, a status "X" becomes "X + Fingerprints".
     */
    private fun updateCurrentLockTypeSaStatusLogging(activeFingerprint: Boolean) {
        val currentStatus = lockTypeHelper.getLockType(getCurrentLockTypeIdx())
        history.i(tag, "updateCurrentLockTypeSaStatusLogging() - currentLockType[$currentStatus], " +
                "useFingerprint[$activeFingerprint]")
        val status: String = if (activeFingerprint) {
            currentStatus.plus(" + Fingerprints")
        } else {
            currentStatus
        }
        SaStatus.CurrentLockType.setValue(status)
    }

    private fun setBiometric(activeFingerprint: Boolean) {
        setIsBiometricAsSupplement(activeFingerprint)
        sendCheckStatusOnFingerprint(activeFingerprint)
    }

    fun sendCheckStatusOnFingerprint(activeFingerprint: Boolean) {
        biometricsHelper.sendCheckStatusOnFingerprint(activeFingerprint)
    }

    private fun setIsBiometricAsSupplement(activeFingerprint: Boolean) {
        lockPatternUtilsWrapper.setIsFingerAsSupplement(secureFolderId, activeFingerprint)
    }

    /**
     * Enrollment is checked once at click time, and that one value drives both the supplement flag
     * and the status log. The finished flag is set last, after every other step has run.
     */
    fun onClickBottomButton() {
        val activeFingerprint = checkEnrolledFingerprint()
        updateResetWithSamsungAccount()
        setBiometric(activeFingerprint)
        updateCurrentLockTypeSaStatusLogging(activeFingerprint)
        provisioningPreferenceHelper.setLockTypeSetupFinished(true)
    }

    fun setShownResetSamsungAccDialog(value: Boolean) {
        provisioningPreferenceHelper.setShownResetSamsungAccDialog(value)
    }

    fun getShownResetSamsungAccDialog(): Boolean {
        return provisioningPreferenceHelper.isShownResetSamsungAccDialog()
    }

    fun getResetSamsungAccount(): Int {
        return samsungAccountHelper.resetSamsungAccount
    }

    fun setResetSamsungAccount(value: Int) {
        samsungAccountHelper.resetSamsungAccount = value
    }

    /**
     * Only a stored value of exactly 1 counts as on; 0 or any other value reads as off.
     */
    private fun getValueOfSwitchPrefResetSamsungAccount(): Boolean {
        return samsungAccountUtil.getResetWithSamsungAccount(secureFolderId) == 1
    }

    fun updateSwitchPrefResetSamsungAccount() {
        switchPrefResetSamsungAccountChecked.value = getValueOfSwitchPrefResetSamsungAccount()
    }

    /**
     * Maps a preference to its position in a flattened list. Each top-level item takes one slot,
     * and a category takes one slot for its header plus one per child; nesting is followed one
     * level only. For a screen [A, Category C{B, D}, E], the positions are A=0, C=1, B=2, D=3 and
     * E=4. A preference that is not found gives -1.
     */
    fun getPreferencePosition(preference: Preference, preferenceScreen: PreferenceScreen): Int {
        val prefCount = preferenceScreen.preferenceCount
        var prefAdapterPosition = 0
        for (prefPosition in 0 until prefCount) {
            val actualPreference = preferenceScreen.getPreference(prefPosition)
            if (actualPreference == preference) {
                return prefAdapterPosition
            }
            if (actualPreference is PreferenceCategory) {
                prefAdapterPosition++
                val prefCategory = actualPreference as? PreferenceCategory
                val preferenceCountInCategory = prefCategory?.preferenceCount
                preferenceCountInCategory?.let {
                    for (prefInCategoryIndex in 0 until preferenceCountInCategory) {
                        val preferenceInCategory = prefCategory.getPreference(
                                prefInCategoryIndex)
                        if (preferenceInCategory == preference) {
                            return prefAdapterPosition
                        }
                        prefAdapterPosition++
                    }
                }
            } else {
                prefAdapterPosition++
            }
        }
        return -1
    }

    /**
     * Nothing is posted when the device is not secure or when no key matches the stored quality.
     */
    fun updatePreferenceSummary() {
        if (isDeviceSecure()) {
            val currentKey: String? = getKeyForCurrent()
            val context: Context = context
            if (currentKey != null) {
                updateLockTypeSummary(currentKey, null, context)
            } else {
                return
            }
        }
    }

    private fun isDeviceSecure(): Boolean {
        val supported = keyGuard.isDeviceSecure(secureFolderId)
        history.d(tag, "isDeviceSecure() - return[$supported]")
        return supported
    }

    /**
     * All three conditions must hold: the dialog is not already pending, reset is not yet on, and
     * the dialog has never been recorded as shown.
     */
    private fun isNecessaryToShowResetDialog(): Boolean {
        val supported: Boolean = !isResetPasswordShowing &&
                // not already showing the password dialog
                !samsungAccountHelper.isResetSamsungAccountOn() &&
                // not yet set reset
                !getShownResetSamsungAccDialog() //first entry
        history.d(tag, "isNecessaryToShowResetDialog() - return [$supported]")
        return supported
    }

    /**
     * Enabled text uses the button color, or black if the lookup throws. Disabled text uses the
     * same RGB at alpha (255 * 0.40).toInt() = 102, or gray if the lookup throws.
     */
    fun updateBottomBarState(enabled: Boolean) {
        bottomBarVisibility.postValue(View.VISIBLE)
        bottomBarEnabled.postValue(enabled)

        val color = if (enabled) {
            try {
                context.getColor(R.color.primary_button_text_color)
            } catch (e: Exception) {
                Color.BLACK
            }
        } else {
            try {
                val disabledColor = context.getColor(R.color.primary_button_text_color)
                val alpha = (255 * 0.40).toInt()
                Color.argb(alpha, Color.red(disabledColor), Color.green(disabledColor), Color.blue(disabledColor))
            } catch (e: Exception) {
                Color.GRAY
            }
        }
        bottomBarTextColor.postValue(color)
    }

    /**
     * On a secure device the bottom bar is enabled, and the dialog is requested only when the
     * stored reset switch is also off. Otherwise only a disable event is posted.
     */
    fun handleResetDialog() {
        history.i(tag, "handleResetDialog()")
        if (isDeviceSecure()) {

            bottomBarEnable.postValue(Event(Unit))
            if (isNecessaryToShowResetDialog() &&
                    !getValueOfSwitchPrefResetSamsungAccount()) {
                //prompt the user to backup password to server switch is off
                isResetPasswordShowing = true
                showResetDialog.value = Event(Unit)
            }
        } else
            bottomBarDisable.postValue(Event(Unit))
    }

    /**
     * The padding is computed by the helper from the given width in pixels and posted for the
     * layout to apply.
     */
    fun updateHorizontalPadding(widthPixels: Int) {
        contentHorizontalPadding.postValue(
                horizontalPaddingHelper.getHorizontalPadding(
                        widthPixels))
    }

    /**
     * Only refreshes the reset switch summary; the checked state is set separately by
     * updateSwitchPrefResetSamsungAccount.
     */
    fun init() {
        updateSwitchPrefResetSamsungAccountSummary()
    }

}
