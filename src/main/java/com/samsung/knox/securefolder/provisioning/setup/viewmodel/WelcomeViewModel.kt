/*
 * Runs the welcome step of a setup flow. When it is registered as a lifecycle observer, onCreate
 * fills the summary text and, until continue is pressed, turns on lock-state behavior and shows
 * the terms. A continue click runs a chain of checks: profile owner, device integrity and root
 * key, then account presence. Each result reaches the view through LiveData, with one-shot signals
 * wrapped in Event. When sign-in is needed, the view must launch the posted intent and pass its
 * result back to onActivityResult, which either saves the account or re-enables the button.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import androidx.activity.result.ActivityResult
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.helper.SamsungAccountIntentHelper
import com.samsung.knox.securefolder.common.helper.knox.IDarManagerServiceHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.SamsungAccountChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.TermsAndConditionsHelper
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WelcomeViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    private val tag = WelcomeViewModel::class.java.simpleName
    private val history: History by inject(named("provisioningHistory"))

    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))

    private val behaviorOnLockStatePreference: Preference by inject(named("behavior_on_lock_state"))
    private val saLogging: SALogging by inject()
    private val stringGetter: StringGetter by inject()
    private val cscFeatureUtil: CscFeatureUtil by inject()

    private val samsungAccountChecker: SamsungAccountChecker by inject()
    private val termsAndConditionsHelper: TermsAndConditionsHelper by inject()
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()
    private val darManagerServiceWrapper: IDarManagerServiceHelper by inject()
    private val samsungAccountIntentHelper: SamsungAccountIntentHelper by inject()
    private val allowBackgroundActivityWhileLockedHelper: AllowBackgroundActivityWhileLockedHelper by inject()

    /**
     * Read once when the view model is built and never updated afterwards.
     */
    val isTablet = MutableLiveData(get<DeviceHelper>().isTablet())
    val finishOnResult = MutableLiveData<Event<Unit>>()
    val showFailedDialog = MutableLiveData<Int>()
    val startActivityForResult = MutableLiveData<Event<Intent>>()

    /**
     * This is the helper's own LiveData, exposed as is, so the view sees whatever the helper posts
     * from onClickTermsAndConditions.
     */
    val startActivity = termsAndConditionsHelper.startActivity
    /**
     * Each continue click sets this false. It is set back to true only when sign-in returns a code
     * other than RESULT_OK, so after a failed-dialog outcome the button stays disabled.
     */
    val continueButtonClickable = MutableLiveData(true)
    val firstSummary = MutableLiveData<String>()
    val forthSummaryViewsVisible = MutableLiveData(false)
    val termAndConditionVisible = MutableLiveData<Event<Unit>>()
    /**
     * Resolved on the first family link check and then reused.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }

    /**
     * Runs only if the view adds this object as a lifecycle observer. The UI state is set before
     * the onboarding flags are touched.
     */
    override fun onCreate(owner: LifecycleOwner) {
        initializeUIState()
        initializeFotaSettings()
    }

    /**
     * Initialize FOTA settings if needed
     */
    private fun initializeFotaSettings() {
        // The flag defaults to false and is set only in onClickContinue, so onboarding runs again
        // on every create until continue has been pressed.
        if (!settingsPreference.getBoolean("isFotaOnboardingShown", false)) {
            setupFotaOnBoarding()
        }
    }

    /**
     * Initialize UI state
     */
    private fun initializeUIState() {
        firstSummary.value = stringGetter.maintainYourPrivacySummary
        forthSummaryViewsVisible.value = cscFeatureUtil.isSupportPrivateMode()
    }

    /**
     * Check if the container creation is prohibited by family link which cannot be bypassed.
     */
    private fun isBlockedByFamilyLink(): Boolean {
        // A user with no profile owner is never treated as blocked.
        val profileOwnerComponent = devicePolicyManagerWrapper.getProfileOwnerAsUser(mainUserId)
            ?: return false
        // Only the receiver class name is compared; the package is not checked.
        when (profileOwnerComponent.className) {
            "com.google.android.gms.kids.account.receiver.ProfileOwnerReceiver" -> {
                history.w(tag, "isBlockedByFamilyLink() - true")
                return true
            }
            else -> return false
        }
    }

    /**
     * Check if the device is compromised used Integrity Check & Rooting Detection
     */
    private fun isCompromisedDevice(): Boolean {
        // Integrity Check & Rooting Detection
        val isCompromised = !darManagerServiceWrapper.verifyDeviceIntegrity() ||
                !darManagerServiceWrapper.isDeviceRootKeyInstalled()

        if (isCompromised) {
            history.w(tag, "isCompromisedDevice() - This device is COMPROMISED!!")
        } else {
            history.i(tag, "isCompromisedDevice() - This device is normal state")
        }

        // Either check failing is enough. For example, passing integrity with no root key
        // installed gives true. The root key is not queried when integrity already fails.
        return isCompromised
    }

    /**
     * save samsung account to db
     */
    private fun saveSamsungAccountToDB() {
        history.d(tag, "saveSamsungAccountToDB")

        // finishOnResult fires only after runSamsungAccountTask has returned, so the view does not
        // close while the account is still being saved.
        viewModelScope.launch {
            samsungAccountChecker.runSamsungAccountTask()
            finishOnResult.value = Event(Unit)
        }
    }

    private fun setupFotaOnBoarding() {
        updateBehaviorOnLockStateWhenFota()
        // This fires from inside onCreate, so the terms appear as soon as the screen is created on
        // a first run.
        termAndConditionVisible.value = Event(Unit)
        allowBackgroundActivityWhileLockedHelper.setValue(true)
        behaviorOnLockStatePreference.setBoolean("behavior_on_lock_state", true)
    }

    /**
     * Start samsung account sign in activity if needed, otherwise finish
     */
    private fun startSamsungAccountActivity() {
        // When no check is needed, the flow finishes without signing in. Otherwise the view
        // launches the intent and must send the result to onActivityResult.
        if (samsungAccountChecker.needCheckSamsungAccount()) {
            val intent = samsungAccountIntentHelper.createSamsungAccountSignInPopupIntent()
            startActivityForResult.value = Event(intent)
        } else {
            finishOnResult.value = Event(Unit)
        }
    }

    /**
     * Enable the BEHAVIOR_ON_LOCK_STATE preference.
     */
    private fun updateBehaviorOnLockStateWhenFota() {
        behaviorOnLockStatePreference.setBoolean("behavior_on_lock_state", true)
    }

    val termsAndConditions: SpannableString
        get() = termsAndConditionsHelper.getTermsAndConditions()

    fun onClickContinue() {
        // Logged before any check, so blocked clicks are counted too.
        saLogging.insertEventLog("010", "SFE0102")
        // Mark FOTA onboarding as shown
        settingsPreference.setBoolean("isFotaOnboardingShown", true)
        // Disabled before the checks run. Both failed-dialog paths return without enabling it
        // again.
        continueButtonClickable.value = false

        // The checks run in a fixed order: family link, then integrity, then account. The first
        // one that fails posts its string resource id and stops the flow.
        if (isBlockedByFamilyLink()) {
            showFailedDialog.value = R.string.sf_creation_failed_by_family_link_message
            return
        }

        if (isCompromisedDevice()) {
            showFailedDialog.value = R.string.sf_creation_failed_by_rooted_device_message
            return
        }

        // An existing account is saved right away. Without one, sign-in may be requested or the
        // flow may finish directly.
        if (samsungAccountChecker.haveSamsungAccount()) {
            saveSamsungAccountToDB()
        } else {
            startSamsungAccountActivity()
        }
    }

    fun onActivityResult(result: ActivityResult) {
        val resultCode = result.resultCode
        history.i(tag, "onActivityResult - resultCode[$resultCode]")
        // Any other code, such as a cancelled sign-in, re-enables continue so the user can try
        // again.
        if (resultCode == Activity.RESULT_OK) {
            saveSamsungAccountToDB()
        } else {
            continueButtonClickable.value = true
        }
    }

    fun onClickTermsAndConditions() {
        // Delegated entirely to the helper; its output reaches the view through startActivity.
        termsAndConditionsHelper.onClickTermsAndConditions()
    }
}
