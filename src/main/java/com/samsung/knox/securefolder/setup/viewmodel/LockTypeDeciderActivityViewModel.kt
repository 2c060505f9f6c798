/*
 * A view model that sets up the lock credential for the secure folder user and reports the outcome
 * through two LiveData events. configureCredential gets the folder id through a PersonaManagerUtil
 * callback and then, on an injected IO dispatcher, runs these steps in order: set the credential,
 * verify it, enable the visible pattern, add biometric supplements and write lock-screen settings.
 * The UI must assign selectedLockType first, because getNewCredential and checkCredential both use
 * it to decide how the password text becomes a credential. Any exception in that sequence is
 * logged and turned into the error event.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.model.ContainerCreationHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockTypeDeciderActivityViewModel : BaseViewModel(), KoinComponent {

    private val tag = this.javaClass.simpleName

    /**
     * Fired with postValue because the write happens inside a background coroutine; Unit is the
     * payload because observers only need to know that the step finished.
     */
    private val _configureCredentialSuccess: MutableLiveData<Unit> = MutableLiveData()
    val configureCredentialSuccess: LiveData<Unit> = _configureCredentialSuccess

    private val _configureCredentialError: MutableLiveData<Unit> = MutableLiveData()
    val configureCredentialError: LiveData<Unit> = _configureCredentialError

    private val historyInternal: History by inject(named("provisioningHistory"))
    private val sfwLockPatternUtilsWrapper: SfwLockPatternUtilsWrapper by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()

    /**
     * Qualified "io"; configureCredential runs its wrapper calls on this dispatcher rather than on
     * the main thread.
     */
    private val coroutineDispatcher : CoroutineDispatcher by inject(named("io"))

    /**
     * Starts at -1, which getNewCredential rejects, so the UI must set 0, 2 or 3 before calling
     * configureCredential.
     */
    var selectedLockType : Int = -1

    /**
     * Reads getPasswordQuality up to twice and rounds it up to one of three bands, e.g. 300000
     * gives 262144, exactly 327680 gives 327680 and 400000 gives 393216.
     */
    fun getConfigQuality(): Int {
        configureCredentialSuccess.value
        // Maps the required password quality to alphabetic, alphanumeric or complex
        return when {
            ContainerCreationHelper.getPasswordQuality() < 327680 -> 262144
            ContainerCreationHelper.getPasswordQuality() < 393216 -> 327680
            else -> 393216
        }
    }

    fun configureCredential(password: String, activeFingerprint: Boolean, activeIris: Boolean, withoutOkTapConfirmed: Boolean) {
        val personaManagerUtil = get<PersonaManagerUtil>()
        personaManagerUtil.getSecureFolderId { secureFolderId ->
            viewModelScope.launch(coroutineDispatcher) {
                try {
                    val newCredential = getNewCredential(password)
                    // The second argument uses type -1 and empty text rather than any input from
                    // the user.
                    val rawCredential = SfwLockPatternUtilsWrapperImpl.SfwCredential(-1,"")
                    sfwLockPatternUtilsWrapper.setLockCredential(newCredential, rawCredential, secureFolderId)
                    // Verification follows the set with the same password and the same type
                    // mapping; if it throws, the steps after it are skipped.
                    checkCredential(password, secureFolderId)
                    sfwLockPatternUtilsWrapper.setVisiblePatternEnabled(true, secureFolderId)

                    setBiometric(secureFolderId, activeFingerprint, activeIris)
                    lockSettings(password, secureFolderId, withoutOkTapConfirmed)

                    _configureCredentialSuccess.postValue(Unit)
                } catch (e: Exception) {
                    historyInternal.t(e)
                    _configureCredentialError.postValue(Unit)
                }
            }
        }
    }

    /**
     * Writes two system-namespace values for the folder user; only when confirmWithoutTapOk is
     * true is the password length stored in the secure namespace, so "123456" stores 6.
     */
    private fun lockSettings(credentialText: String, secureFolderId: Int, confirmWithoutTapOk: Boolean) {
        historyInternal.d(tag, "lockSettings - confirmWithoutTapOk = $confirmWithoutTapOk")
        sfwSettingsWrapper.putStringForUser(
            SETTINGS_KEY_LOCK_SCREEN_OPTION_CATEGORY,
            SETTINGS_VALUE_MULTIPLE_WIDGET_CATEGORY,
            secureFolderId,
            "system"
        )

        sfwSettingsWrapper.putIntForUser(
            "kg_multiple_lockscreen",
            1,
            secureFolderId,
            "system"
        )

        if (confirmWithoutTapOk) {
            sfwSettingsWrapper.putIntForUser(
                SETTINGS_KEY_N_DIGITS_PIN_ENABLED,
                credentialText.length,
                secureFolderId,
                "secure"
            )
        }
    }

    /**
     * The two flags are independent, so both, one or neither supplement can be enabled.
     */
    private fun setBiometric(secureFolderId: Int, activeFingerprint: Boolean, activeIris: Boolean) {
        if (activeFingerprint) {
            sfwLockPatternUtilsWrapper.setIsFingerAsSupplement(secureFolderId, true)
            historyInternal.d(tag, "setBiometric() : setIsFingerAsSupplement() userId $secureFolderId")
        }

        if (activeIris) {
            sfwLockPatternUtilsWrapper.setIsIrisAsSupplement(secureFolderId, true)
            historyInternal.d(tag, "setBiometric() : setIsFingerAsSupplement() userId $secureFolderId")
        }
    }

    /**
     * Repeats getNewCredential's mapping: type 0 gives 4, type 2 gives 3 and type 3 gives a
     * pattern with type 1; any other value does nothing here, but getNewCredential has already
     * thrown for it.
     */
    private fun checkCredential(credentialText: String, secureFolderId: Int) {
        when(selectedLockType) {
            0, 2 -> {
                val continuationCredential = SfwLockPatternUtilsWrapperImpl.SfwCredential(if (selectedLockType == 2) 3 else 4, credentialText)
                sfwLockPatternUtilsWrapper.checkCredential(continuationCredential, secureFolderId)
            }
            3 -> {
                // The pattern is built from the string's bytes in Kotlin's default UTF-8 encoding,
                // just as getNewCredential builds it.
                val pattern = sfwLockPatternUtilsWrapper.byteArrayToPattern(credentialText.toByteArray())
                val continuationCredential = SfwLockPatternUtilsWrapperImpl.SfwCredential(1, pattern)
                sfwLockPatternUtilsWrapper.checkCredential(continuationCredential, secureFolderId)
            }
        }
    }

    private fun getNewCredential(credentialText: String) : SfwLockPatternUtilsWrapperImpl.SfwCredential {
        return when(selectedLockType) {
            0 -> SfwLockPatternUtilsWrapperImpl.SfwCredential(4, credentialText)
            2 -> SfwLockPatternUtilsWrapperImpl.SfwCredential(3, credentialText)
            3 -> {
                val pattern = sfwLockPatternUtilsWrapper.byteArrayToPattern(credentialText.toByteArray())
                SfwLockPatternUtilsWrapperImpl.SfwCredential(1, pattern)
            }
            else -> throw IllegalArgumentException("Unknown Type")
        }
    }

    companion object {
        private const val SETTINGS_KEY_LOCK_SCREEN_OPTION_CATEGORY = "lock_screen_option_category"
        private const val SETTINGS_VALUE_MULTIPLE_WIDGET_CATEGORY = "multiple_widget_category"
        private const val SETTINGS_KEY_N_DIGITS_PIN_ENABLED = "n_digits_pin_enabled"
    }
}
