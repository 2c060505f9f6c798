/*
 * Drives the step of secure folder setup where the user picks a lock type and the new lock is then
 * applied to the secure folder user. Setting selectedLockType emits an intent for the lock setup
 * screen, whose requested quality comes from getConfigQuality. When that screen returns,
 * configureCredential takes the password from its result and, in a coroutine, writes the new
 * credential. It then checks it, turns on the visible pattern, adds any biometrics and writes
 * lock-screen settings, in that order. The outcome reaches observers through one success and one
 * error LiveData, and every dependency is resolved from the global Koin instance.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.Credential
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.util.ui.ThemeUtil
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.model.ContainerCreationHelper
import com.samsung.knox.securefolder.provisioning.setup.util.SetupIntentUtil

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class LockTypeDeciderActivityViewModel : ViewModel(), KoinComponent {
    companion object

    /**
     * Tag used for every history log line written by this view model.
     */
    private val tag = this::class.java.simpleName

    /**
     * Posted only after every step in configureCredential has finished without an exception.
     */
    private val _configureCredentialSuccess: MutableLiveData<Unit> = MutableLiveData<Unit>()
    val configureCredentialSuccess: LiveData<Unit> = _configureCredentialSuccess

    /**
     * Posted when the result code isn't RESULT_OK, when the password extra is absent, or when any
     * step in configureCredential throws.
     */
    private val _configureCredentialError: MutableLiveData<Unit> = MutableLiveData<Unit>()
    val configureCredentialError: LiveData<Unit> = _configureCredentialError

    /**
     * Exposed read-only; the selectedLockType setter casts it back to MutableLiveData to post. The
     * Event wrapper lets the activity consume each intent once.
     */
    val startActivityResultLiveData: LiveData<Event<Intent>> = MutableLiveData<Event<Intent>>()

    private val containerCreationHelper: ContainerCreationHelper by inject()
    private val setupIntentUtil: SetupIntentUtil by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    // 0 and 2 are entered as text, 3 is a pattern
    var selectedLockType = -1
        set(value) {
            // The field is stored before the intent is built, so later calls to getNewCredential
            // and checkCredential see the new type. Any other value, such as the initial -1, is
            // only stored and logged, and no intent is emitted.
            field = value
            if (value == 0 ||
                value == 2 ||
                value == 3
            ) (startActivityResultLiveData as MutableLiveData<Event<Intent>>).value =
                Event(setupIntentUtil.getSetupLockTypeIntent(value, getConfigQuality()))
            history.d(tag, "selectedLockType = [$field]")
        }

    /**
     * The helper's quality is clamped into three bands. For example, PASSWORD_QUALITY_NUMERIC is
     * below ALPHANUMERIC, so it yields ALPHABETIC. ALPHANUMERIC itself falls through to
     * ALPHANUMERIC, and anything at or above COMPLEX yields COMPLEX.
     */
    fun getConfigQuality(): Int {
        // maps the required password quality to the quality requested from the lock setup screen
        return if (containerCreationHelper.getPasswordQuality() < DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC) {
            DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC
        } else if (containerCreationHelper.getPasswordQuality() >= DevicePolicyManager.PASSWORD_QUALITY_COMPLEX) {
            DevicePolicyManager.PASSWORD_QUALITY_COMPLEX
        } else {
            DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC
        }
    }

    /**
     * Picks the palette variant of the preference theme when ThemeUtil reports that a light window
     * attribute is needed.
     */
    val themeResource: Int
        get() = if (get<ThemeUtil>().needWindowLightAttribute()) R.style.LockTypePreferenceActivityTheme_ColorPalette else R.style.LockTypePreferenceActivityTheme

    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val history: History by inject(named("provisioningHistory"))

    /**
     * Maps the selected type to a Credential. For type 3 the password string's bytes are turned
     * into a pattern and the text part is left empty. Any other type, including the initial -1,
     * throws.
     */
    private fun getNewCredential(password: String): Credential {
        return when (selectedLockType) {
            0 -> Credential(4, password, null)
            2 -> Credential(3, password, null)
            3 -> Credential(
                1,
                "",
                lockPatternUtilsWrapper.byteArrayToPattern(password.toByteArray())
            )

            else -> throw IllegalArgumentException("Unknown Type")
        }
    }

    /**
     * Runs on the IO dispatcher and returns setLockCredential's Boolean. The current credential is
     * built from the same fixed values on every call. An exception from getNewCredential
     * propagates out to configureCredential's first catch.
     */
    private suspend fun setNewLockCredential(password: String, userId: Int): Boolean = withContext(dispatcherProvider.getIo()) {
        lockPatternUtilsWrapper.run {
            val credential = getNewCredential(password)
            val current = Credential(-1, "", null)
            return@withContext setLockCredential(
                credential,
                current,
                userId
            )
        }
    }

    private val settingsWrapper: SettingsWrapper by inject()
    private fun lockSettings(
        password: String,
        userId: Int,
        confirmWithoutTapOk: Boolean
    ) {
        history.d(tag, "lockSettings - confirmWithoutTapOk = $confirmWithoutTapOk")
        settingsWrapper.apply {
            // Both lock-screen keys are written to the system namespace for the secure folder user
            // on every call.
            putStringForUser("lock_screen_option_category", "multiple_widget_category", userId, "system")
            putIntForUser("kg_multiple_lockscreen", 1, userId, "system")
            if (confirmWithoutTapOk) {
                // Stores the password length, so a six-digit PIN "123456" stores 6. This is
                // written only when the setup screen asked to confirm without tapping OK.
                putIntForUser("n_digits_pin_enabled", password.length, userId, "secure")
            }
        }
    }

    /**
     * Each flag is applied independently, and when both are false nothing is changed.
     */
    private fun setBiometric(userId: Int, activeFingerprint: Boolean, activeIris: Boolean) {
        lockPatternUtilsWrapper.apply {
            if (activeFingerprint) {
                setIsFingerAsSupplement(userId, true)
                history.d(tag, "setBiometric() : setIsFingerAsSupplement() userId $userId")
            }

            if (activeIris) {
                setIsIrisAsSupplement(userId, true)
                history.d(tag, "setBiometric() : setIsIrisAsSupplement() userId $userId")
            }
        }
    }

    /**
     * Uses the same type-to-credential mapping as getNewCredential, but a type outside 0, 2 and 3
     * matches no branch and does nothing instead of throwing.
     */
    private fun checkCredential(password: String, secureFolderId: Int) {
        lockPatternUtilsWrapper.apply {
            when (selectedLockType) {
                0, 2 -> {
                    val credential = Credential(if (selectedLockType == 2) 3 else 4, password, null)
                    checkCredential(credential, secureFolderId)
                }

                3 -> {
                    val patternBytes = password.toByteArray()
                    val patternList = byteArrayToPattern(patternBytes)
                    val credential = Credential(1, "", patternList)
                    checkCredential(credential, secureFolderId)
                }
            }
        }
    }

    fun configureCredential(resultCode: Int, activeFingerprint: Boolean, activeIris: Boolean, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A null Intent or a missing password extra both go to the error LiveData before
                // any credential work starts.
                if (data?.getStringExtra("password") == null) {
                    _configureCredentialError.value = Unit
                    return
                }
                val password = data.getStringExtra("password") ?: ""
                val confirmWithoutTapOk = data.getBooleanExtra("extra_confirm_without_tap_ok", false)
                // The secure folder id arrives in a callback. The coroutine runs on
                // viewModelScope, which uses the main dispatcher, so LiveData.value can be set
                // directly, and only setNewLockCredential moves to IO.
                get<PersonaManagerUtil>().getSecureFolderId { userId ->
                    viewModelScope.launch {
                        try {
                            // Failure here posts the error and returns, so the later steps never
                            // run on a lock that wasn't written.
                            setNewLockCredential(password, userId)
                        } catch (e: Exception) {
                            history.t(e)
                            _configureCredentialError.value = Unit
                            return@launch
                        }
                        try {
                            // The steps run in order: check, visible pattern, biometrics,
                            // settings, then success. If one throws, the remaining steps are
                            // skipped and the error is posted, but steps already done stay
                            // applied.
                            checkCredential(password, userId)

                            // enable the visible pattern for the new lock
                            lockPatternUtilsWrapper.setVisiblePatternEnabled(true, userId)

                            setBiometric(userId, activeFingerprint, activeIris)
                            lockSettings(password, userId, confirmWithoutTapOk)
                            _configureCredentialSuccess.value = Unit
                        } catch (e: Exception) {
                            history.t(e)
                            _configureCredentialError.value = Unit
                        }
                    }
                }
            }
            else -> _configureCredentialError.value = Unit
        }
    }

    // resolves dependencies from the global Koin instance
    override fun getKoin(): Koin = GlobalContext.get()
}
