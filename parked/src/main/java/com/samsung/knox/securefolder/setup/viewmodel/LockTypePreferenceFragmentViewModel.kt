/*
 * Backs the lock type selection screen of Secure Folder setup. A tapped preference key becomes a
 * lock type index, which is stored, logged to analytics and followed by a LiveData event that
 * tells the fragment to open the lock chooser. The reset-with-Samsung-account flag comes from the
 * saved bundle or from the account utility, and is later written back for the Secure Folder id.
 * The class also builds intents for fingerprint or iris enrollment and passes biometric choices to
 * ContainerCreationInfo.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.BiometricsFeature
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.SamsungAccountUtil
import com.samsung.knox.securefolder.common.wrapper.SfwSemFingerprintManager
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.model.ContainerCreationInfo

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockTypePreferenceFragmentViewModel : BaseViewModel(), KoinComponent {
    val history by inject<History>(qualifier = named("provisioningHistory"))
    private val samsungAccountUtil by inject<SamsungAccountUtil>()
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val saLogging by inject<SALogging>()
    private val biometricsFeature by inject<BiometricsFeature>()

    /**
     * Used as the tag for history log lines.
     */
    private val tag: String = javaClass.simpleName

    var hasEnrolledIrises = false

    // Lock type indices: 0 = password, 2 = PIN, 3 = pattern
    var currentLockTypeIndex = -1
    /**
     * Defaults to 1. onActivityCreated replaces it, and updateResetWithSamsungAccount persists and
     * logs whatever value it holds at that time.
     */
    var resetSamsungAccount = 1

    /**
     * Each call to startNextActivity sets a new Event here, even though the payload is always
     * Unit.
     */
    val startChooseLockTypeActivity: MutableLiveData<Event<Unit>> = MutableLiveData()
    val switchPrefResetSamsungAccountSummary = MutableLiveData<String>()

    fun init() {
        updateSwitchPrefResetSamsungAccountSummary()
    }

    private fun updateSwitchPrefResetSamsungAccountSummary() {
        // Any exception thrown while reading the account, or its name, is only logged to history.
        // The summary then keeps its previous value, which is unset if no read has succeeded.
        try {
            val account = samsungAccountUtil.getSamsungAccountFromAccountManager()
            switchPrefResetSamsungAccountSummary.value = account.name
        } catch (e: Exception) {
            history.d(tag, "exception :  " + e.message)
        }
    }

    fun hasEnrolledFingerPrints(): Boolean {
        return get<SfwSemFingerprintManager>().hasEnrolledFingerprints()
    }

    /**
     * Type 1 targets the Settings fingerprint screen with an explicit null hw_auth_token, and type
     * 16 uses the iris registration action. Any other type gets neither a class nor an action,
     * only the extras. With a null context, displayKnoxName is left out.
     */
    fun getBiometricTypeIntent(context: Context?, previousStage: String, biometricType: Int): Intent {
        val mIntent = Intent()

        // 1 = fingerprint, 16 = iris
        if (biometricType == 1) {
            mIntent.setClassName(
                "com.android.settings",
                "com.samsung.android.settings.biometrics.fingerprint.FingerprintLockSettings"
            )
            mIntent.putExtra("hw_auth_token", null as ByteArray?)
        } else if (biometricType == 16) {
            mIntent.action = "com.samsung.settings.REGISTER_IRIS"
        }

        mIntent.putExtra("previousStage", previousStage)
        mIntent.putExtra("isFromKnoxSetupWizard", true)
        context?.let {
            mIntent.putExtra("displayKnoxName", it.getString(R.string.securefolder_title))
        }

        return mIntent
    }

    /**
     * Any key other than the two listed maps to 3, the pattern index.
     */
    private fun getLockTypeOnContainerCreationInfo(prefKey: String): Int {
        return when (prefKey) {
            "pref_pass" -> 0
            "pref_pin" -> 2
            else -> 3
        }
    }

    /**
     * For example, "pref_pin" maps to 2, which is stored in currentLockTypeIndex and logged as
     * "PIN" before the event fires.
     */
    fun startNextActivity(key: String) {
        val mLockType = getLockTypeOnContainerCreationInfo(key)

        currentLockTypeIndex = mLockType
        saLogging.insertEventLog(
            "030",
            "0300",
            when (mLockType) {
                0 -> "Password"
                2 -> "PIN"
                else -> "Pattern"
            }
        )

        startChooseLockTypeActivity.value = Event(Unit)
    }

    /**
     * Nothing is logged on devices without fingerprint support.
     */
    fun sendCheckStatusOnFingerprint(value: Int) {
        if (biometricsFeature.isSupportFingerprint()) {
            saLogging.insertEventLog(
                "030",
                "0301", null, value
            )
        }
    }

    /**
     * Nothing is logged on devices without iris support.
     */
    fun sendCheckStatusOnIris(value: Int) {
        if (biometricsFeature.isSupportIris()) {
            saLogging.insertEventLog(
                "030",
                "0302",
                null,
                value
            )
        }
    }

    fun insertLockTypeScreenLog() {
        saLogging.insertScreenLog("030")
    }

    /**
     * On a fresh start the index is 3, and the reset flag is set inside the Secure Folder id
     * callback. On restore, both values come from the bundle, with defaults of 3 and 1.
     */
    fun onActivityCreated(savedInstanceState: Bundle?) {
        var index = 3
        when (savedInstanceState) {
            null -> {
                personaManagerUtil.getSecureFolderId {
                    resetSamsungAccount = samsungAccountUtil.getResetWithSamsungAccount(it)
                }
            }
            else -> {
                index = savedInstanceState.getInt("bundle key lock type", 3)
                resetSamsungAccount = savedInstanceState.getInt("bundle key reset samsung account", 1)
            }
        }
        currentLockTypeIndex = index
    }

    /**
     * The log records the same value that was handed to the setter.
     */
    fun updateResetWithSamsungAccount() {
        personaManagerUtil.getSecureFolderId {
            samsungAccountUtil.setResetWithSamsungAccount(it, resetSamsungAccount)
        }
        saLogging.insertEventLog(
            "030",
            "0303",
            null,
            resetSamsungAccount
        )
    }

    /**
     * Writes to shared creation state on ContainerCreationInfo, not to this instance.
     */
    fun setBiometricInfo(useFingerprint: Boolean, useIris: Boolean) {
        ContainerCreationInfo.setBiometricInfo(useFingerprint, useIris)
    }
}
