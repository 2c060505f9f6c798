package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.provisioning.setup.util.LockSettingsUtil
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePasswordDialogFragment
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePasswordFragment
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePatternDialogFragment
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePatternFragment
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinDialogFragment
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePinFragment
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * State of the lock type screen shared by its fragments: which lock type fragment or dialog is
 * shown (-2 = none, the preference list is shown), the bottom button, and the credential the
 * PIN, password and pattern fragments hand back, which is stored for the private profile's user.
 * Lock types are 0 (password), 2 (PIN) and 3 (pattern), as LockTypeHelper numbers them.
 */
class LockTypePreferenceActivityViewModel : ViewModelBase() {

    private val deviceHelper: DeviceHelper by inject()
    private val themeUtil: ThemeUtil by inject()
    private val setupStringHelper: SetupStringHelper by inject()
    private val lockSettingsUtil: LockSettingsUtil by inject()

    val addLockTypePreferenceFragment = MutableLiveData<Event<Unit>>()
    val navigateToLockTypeFragment = MutableLiveData<Event<Int>>()
    val navigateToLockTypeDialogFragment = MutableLiveData<Event<Int>>()
    val showBottomButtonVisibility = MutableLiveData<Event<Boolean>>()
    val removeDialogFragments = MutableLiveData<Event<Unit>>()
    val disableVisibilityButtonBar = MutableLiveData<Unit>()
    val enableOnClickListenerPinDialog = MutableLiveData<Event<Unit>>()
    val enableOnClickListenerPasswordDialog = MutableLiveData<Event<Unit>>()
    val enableOnClickListenerPatternDialog = MutableLiveData<Event<Unit>>()

    private val _configureCredentialSuccess = MutableLiveData<Unit>()
    val configureCredentialSuccess: LiveData<Unit> = _configureCredentialSuccess
    private val _configureCredentialError = MutableLiveData<Event<Unit>>()
    val configureCredentialError: LiveData<Event<Unit>> = _configureCredentialError

    /** Set when the fingerprint row asks for the biometrics screen. */
    val setFingerprintSecureFolder = MutableLiveData<Intent>()
    /** Posted when the biometrics screen came back with RESULT_OK. */
    val resultSetFingerprintSecureFolder = MutableLiveData<Event<Unit>>()

    /** Index of the shown lock type fragment or dialog; -2 when the preference list is shown. */
    var currentLockTypeFragment = -2
        private set

    /** The lock type of the credential being configured. */
    var lockType = -1
        @JvmName("assignLockType") set

    /** Saved fragment state the lock type fragments and dialogs share across recreation. */
    @get:JvmName("activityBundle")
    val activityBundleInstance = Bundle()

    var isBiometricLaunched = false
        @JvmName("assignBiometricLaunched") set

    private var _completedProvisioning = false
    val completedProvisioning: Boolean
        get() = _completedProvisioning

    var currentActionBarTitle = ""
    var preferenceFragmentWasInLandscape = false
    var isFirstPreferenceFragmentEntry = true
    var preferenceFragmentAppBarExpanded = false
    private var deferShowBottomButton = false

    val lockTypeDialogFragmentTags: List<String> = listOf(
        LockTypePinDialogFragment::class.java.simpleName,
        LockTypePasswordDialogFragment::class.java.simpleName,
        LockTypePatternDialogFragment::class.java.simpleName,
    )

    val isPhone: Boolean
        get() = deviceHelper.isPhoneMode()

    /** The up arrow is shown while a lock type fragment is shown. */
    val isNavigationActionBar: Boolean
        get() = currentLockTypeFragment != -2

    val resultData: Intent?
        get() = null

    val themeResource: Int
        get() = if (themeUtil.needWindowLightAttribute()) R.style.LockTypePreferenceActivityTheme_ColorPalette
        else R.style.LockTypePreferenceActivityTheme

    fun getActivityBundleInstance(): Bundle = activityBundleInstance

    fun setLockType(lockType: Int) {
        this.lockType = lockType
    }

    fun setBiometricLaunched(launched: Boolean) {
        isBiometricLaunched = launched
    }

    fun setCompletedProvisioning(completed: Boolean) {
        _completedProvisioning = completed
    }

    /** Shows the preference list unless a lock type fragment was restored with the activity. */
    fun initPreferenceFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null || currentLockTypeFragment == -2) {
            addLockTypePreferenceFragment.value = Event(Unit)
        }
    }

    /** A phone shows the lock type as a full screen fragment, other devices as a dialog. */
    fun addLockTypeFragment(lockType: Int) {
        history.d(tag, "addLockTypeFragment() - lockType[$lockType]")
        currentLockTypeFragment = lockType
        if (isPhone) {
            navigateToLockTypeFragment.value = Event(lockType)
        } else {
            navigateToLockTypeDialogFragment.value = Event(lockType)
        }
    }

    fun createLockTypeFragment(lockType: Int): Fragment = when (lockType) {
        0 -> LockTypePasswordFragment()
        2 -> LockTypePinFragment()
        else -> LockTypePatternFragment()
    }

    fun createLockTypeDialogFragment(lockType: Int): DialogFragment = when (lockType) {
        0 -> LockTypePasswordDialogFragment()
        2 -> LockTypePinDialogFragment()
        else -> LockTypePatternDialogFragment()
    }

    fun getLockTypeTitle(lockType: Int): String = when (lockType) {
        0 -> setupStringHelper.lockPasswordTitle
        2 -> setupStringHelper.lockPinTitle
        3 -> setupStringHelper.lockPatternTitle
        else -> setupStringHelper.lockTypePreferenceTitle
    }

    fun restoreLokTypeTitle(): String =
        currentActionBarTitle.ifEmpty { getLockTypeTitle(currentLockTypeFragment) }

    /**
     * Goes back from a lock type fragment to the preference list. Returns false when the list is
     * already shown, so the caller handles the back press itself.
     */
    fun updateCurrentLockTypeFragment(): Boolean {
        history.d(tag, "updateCurrentLockTypeFragment() - current[$currentLockTypeFragment]")
        if (currentLockTypeFragment == -2) {
            return false
        }
        currentLockTypeFragment = -2
        currentActionBarTitle = ""
        activityBundleInstance.clear()
        addLockTypePreferenceFragment.value = Event(Unit)
        return true
    }

    fun clearCurrentLockTypeFragmentForDismissedDialog() {
        currentLockTypeFragment = -2
        activityBundleInstance.clear()
    }

    fun enableOnClickListenerForAlertDialog(lockType: Int) {
        when (lockType) {
            0 -> enableOnClickListenerPasswordDialog.value = Event(Unit)
            2 -> enableOnClickListenerPinDialog.value = Event(Unit)
            else -> enableOnClickListenerPatternDialog.value = Event(Unit)
        }
    }

    fun showBottomButton() {
        if (deferShowBottomButton) {
            return
        }
        showBottomButtonVisibility.value = Event(true)
    }

    fun hideBottomButton() {
        showBottomButtonVisibility.value = Event(false)
    }

    fun disableVisibilityButtonBar() {
        disableVisibilityButtonBar.value = Unit
    }

    fun setDeferShowBottomButton(defer: Boolean) {
        deferShowBottomButton = defer
    }

    /** The keyboard has gone: a bottom button held back while it was shown is shown now. */
    fun onImeAnimationEnd() {
        onImeDismissTimeout()
    }

    fun onImeDismissTimeout() {
        if (deferShowBottomButton && currentLockTypeFragment == -2) {
            deferShowBottomButton = false
            showBottomButton()
        }
    }

    /** The biometrics screen runs in the private profile's user; the intent is used as it is. */
    fun getBiometricIntent(intent: Intent): Intent = intent

    /**
     * Stores the credential a lock type fragment returned (extra "password") for the private
     * profile's user, then turns on the visible pattern, the biometrics supplement and the lock settings.
     * Any failure, a missing password or a result other than RESULT_OK reports an error.
     */
    fun configureCredential(result: Int, highLandingRequired: Boolean, reEntryRequired: Boolean, finishIntent: Intent) {
        history.i(tag, "configureCredential() - result[$result] lockType[$lockType] highLandingRequired[$highLandingRequired] reEntryRequired[$reEntryRequired]")
        val password = finishIntent.getStringExtra("password")
        if (result != Activity.RESULT_OK || password == null) {
            _configureCredentialError.value = Event(Unit)
            return
        }
        val confirmWithoutTapOk = finishIntent.getBooleanExtra("extra_confirm_without_tap_ok", false)
        val userId = secureFolderId
        val type = lockType
        viewModelScope.launch {
            try {
                lockSettingsUtil.setNewLockCredential(password, userId, type)
                lockSettingsUtil.checkCredential(password, userId, type)
                lockSettingsUtil.lockSettings(password, userId)
                lockSettingsUtil.setBiometric(userId, false)
                lockSettingsUtil.setWithoutOkTapConfirmed(confirmWithoutTapOk, userId)
                _configureCredentialSuccess.value = Unit
            } catch (e: Exception) {
                history.t(e)
                _configureCredentialError.value = Event(Unit)
            }
        }
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_LOCK_TYPE_FRAGMENT, currentLockTypeFragment)
        outState.putString(KEY_ACTION_BAR_TITLE, currentActionBarTitle)
        outState.putInt(KEY_LOCK_TYPE, lockType)
    }

    fun restoreInstanceState(savedInstanceState: Bundle) {
        currentLockTypeFragment = savedInstanceState.getInt(KEY_CURRENT_LOCK_TYPE_FRAGMENT, -2)
        currentActionBarTitle = savedInstanceState.getString(KEY_ACTION_BAR_TITLE, "")
        lockType = savedInstanceState.getInt(KEY_LOCK_TYPE, -1)
    }

    companion object {
        private const val KEY_CURRENT_LOCK_TYPE_FRAGMENT = "current_lock_type_fragment"
        private const val KEY_ACTION_BAR_TITLE = "current_action_bar_title"
        private const val KEY_LOCK_TYPE = "lock_type"
    }
}
