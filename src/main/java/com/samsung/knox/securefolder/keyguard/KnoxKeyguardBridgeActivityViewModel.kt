/*
 * Decides, from the launching intent and whether an account is stored, which account or password
 * step runs next. onCreate stores the intent and picks one of two handlers. Each handler posts an
 * intent to launch, resets the lock and finishes, or starts an asynchronous GUID check. The verify
 * helper is built with this view model, whose two callback overrides carry the flow on. Results of
 * launched screens come back through onActivityResult, which may continue the flow and then posts
 * a result code and finish. All outputs are LiveData values set with setValue, so calls must run
 * on the main thread.
 */
package com.samsung.knox.securefolder.keyguard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.SamsungAccountIntentHelper
import com.samsung.knox.securefolder.common.helper.samsungaccount.NoAccountException
import com.samsung.knox.securefolder.common.util.lifecycle.ActivityRunningChecker
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountVerifyHelper
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountVerifyHelperCallback
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class KnoxKeyguardBridgeActivityViewModel :
    ViewModel(),
    KoinComponent,
    SamsungAccountVerifyHelperCallback {

    private val tag: String = "KnoxKeyguardBridgeActivityViewModel"
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val keyguardIntentHelper: KeyguardIntentHelper by inject()
    /**
     * Built with this view model as a Koin parameter; it implements
     * SamsungAccountVerifyHelperCallback, the type that declares the two handle*GuidCase overrides
     * below.
     */
    private val samsungAccountVerifyHelper: SamsungAccountVerifyHelper by inject(
        parameters = { parametersOf(this) }
    )
    private val samsungAccountIntentHelper: SamsungAccountIntentHelper by inject()

    /**
     * Resolved from Koin at construction and replaced in onCreate; the lazy extras below read
     * whichever intent is set at first access, so nothing may touch them before onCreate.
     */
    private var intent: Intent = get()

    /**
     * Each lazy value is read once and then cached; a missing extra gives false or -1, and -1
     * matches no branch in the state handlers.
     */
    private val hasSamsungAccountBefore by lazy { intent.getBooleanExtra("hasSAccount", false) }
    private val samsungAccountState by lazy { intent.getIntExtra("sa_state", -1) }
    private val userId by lazy { intent.getIntExtra("userId", -1) }

    /**
     * Commands for observers: each setValue replaces the previous value, and as LiveData the
     * latest one is delivered again to any observer attached later.
     */
    val actionStartChangePassword = MutableLiveData<Intent>()
    val actionStartSignIn = MutableLiveData<Intent>()
    val actionStartConfirm = MutableLiveData<Intent>()
    val actionStartSyncUp = MutableLiveData<Intent>()
    val actionSetResult = MutableLiveData<Int>()
    val actionFinish = MutableLiveData<Unit>()

    private fun callChooseLockPassword() {
        history.d(tag, "callChooseLockPassword()")
        // When the helper returns null because no secure folder exists, nothing is posted from
        // here.
        keyguardIntentHelper.createChooseLockPasswordIntent()?.let {
            actionStartChangePassword.setValue(it)
        }
    }

    private fun chooseSamsungAccountLock() {
        history.d(tag, "chooseSamsungAccountLock()")
        // Called with false before branching, whatever the state.
        samsungAccountVerifyHelper.setSamsungAccountLock(userId, false)

        // Example: state 1 leaves finishing to setUserLockAndFinish, while state 0, 2 or 3 posts
        // the password-change intent instead.
        if (samsungAccountState == 1) {
            samsungAccountVerifyHelper.setUserLockAndFinish(userId)
        } else {
            callChooseLockPassword()
        }
    }

    private fun handleHasStoredSamsungAccountCase() {
        history.d(tag, "handleHasStoredSamsungAccountCase() - samsungAccountState[$samsungAccountState]")
        // With a stored account, 0 checks the GUID asynchronously, 1 asks for sign-in, 2 opens
        // sync settings and 3 depends on hasSAccount; for example, state 3 with hasSAccount true
        // checks the GUID, and with it false asks for sign-in. Any other value, such as the
        // default -1, throws, which onCreate catches before posting finish.
        when (samsungAccountState) {
            0 -> {
                samsungAccountVerifyHelper.verifySamsungAccountGUID(viewModelScope)
            }
            1 -> {
                startLoginSamsungAccount()
            }
            2 -> {
                startSyncUpSamsungAccount()
            }
            3 -> {
                if (hasSamsungAccountBefore) {
                    samsungAccountVerifyHelper.verifySamsungAccountGUID(viewModelScope)
                } else {
                    startLoginSamsungAccount()
                }
            }
            else -> throw IllegalArgumentException("handleHasStoredSamsungAccountCase() - unknown samsung account state[$samsungAccountState]")
        }
    }

    private fun handleNoStoredSamsungAccountCase() {
        history.d(tag, "handleNoStoredSamsungAccountCase()")
        try {
            when {
                // The container account check runs first and wins over the state; if it throws
                // NoAccountException, the catch below asks for sign-in.
                samsungAccountVerifyHelper.verifyContainerSamsungAccount() -> {
                    startConfirmSamsungAccount()
                }
                else -> when (samsungAccountState) {
                    // State 1 has no branch here, so with no stored account and a failed container
                    // check it throws like an unknown state, and onCreate finishes without posting
                    // a result.
                    0 -> {
                        resetSamsungAccountLock()
                    }
                    2 -> {
                        startSyncUpSamsungAccount()
                    }
                    3 -> {
                        samsungAccountVerifyHelper.verifySamsungAccountGUID(viewModelScope)
                    }
                    else -> throw IllegalArgumentException("handleNoStoredSamsungAccountCase() - unknown samsung account state[$samsungAccountState]")
                }
            }
        } catch (exception: NoAccountException) {
            startLoginSamsungAccount()
        }
    }

    private fun resetSamsungAccountLock() {
        history.d(tag, "resetSamsungAccountLock()")
        samsungAccountVerifyHelper.setSamsungAccountLock(userId, true)
        // The result is posted before finish, so observers receive RESULT_OK first.
        actionSetResult.setValue(Activity.RESULT_OK)
        actionFinish.setValue(Unit)
    }

    private fun startConfirmSamsungAccount() {
        // ActivityRunningChecker is resolved from Koin at call time rather than injected as a
        // field.
        val isMoveToKnoxGateRunning: Boolean = get<ActivityRunningChecker>().isRunning("com.samsung.knox.securefolder.rcpcomponents.move.activity.MoveToKnoxGateActivity")
        // The toast only informs the user; the confirm intent is posted either way.
        if (isMoveToKnoxGateRunning) {
            Toast.makeText(context, R.string.cannot_move_item, Toast.LENGTH_LONG).show()
        }

        actionStartConfirm.setValue(samsungAccountIntentHelper.createSamsungAccountConfirmIntent())
    }

    private fun startLoginSamsungAccount() {
        history.i(tag, "startLoginSamsungAccount()")
        actionStartSignIn.setValue(samsungAccountIntentHelper.createSamsungAccountLoginIntent())
    }

    private fun startSyncUpSamsungAccount() {
        history.i(tag, "startSyncUpSAccount()")
        actionStartSyncUp.setValue(samsungAccountIntentHelper.createSamsungAccountSyncSettingsIntent())
    }

    /**
     * The GUID check succeeded: states 0 and 3 ask for confirmation, 1 goes on to choose the lock,
     * and any other state, such as 2, is only logged.
     */
    override fun handleVerifiedGuidCase() {
        when (samsungAccountState) {
            0,
            3 -> {
                startConfirmSamsungAccount()
            }
            1 -> chooseSamsungAccountLock()
            else -> history.i(tag, "handleVerifiedGuidCase() : Verify SamsungAccount Succeed.")
        }
    }

    /**
     * The GUID check failed: states 0, 1 and 3 reset the lock with RESULT_OK and finish; any other
     * state is only logged.
     */
    override fun handleNotVerifiedGuidCase() {
        when (samsungAccountState) {
            0,
            1,
            3 -> {
                resetSamsungAccountLock()
            }
            else -> history.w(tag, "handleNotVerifiedGuidCase() : Verify SamsungAccount Failed.")
        }
    }

    /**
     * Request code 0 continues to the lock choice and code 1 checks the account again; RESULT_OK
     * is posted after that work, any other result code posts RESULT_CANCELED, and finish follows
     * in both cases.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        history.d(tag, "onActivityResult($requestCode)")

        when (resultCode) {
            Activity.RESULT_OK -> {
                // An unknown request code throws before any result or finish is posted, and this
                // method catches nothing.
                when (requestCode) {
                    0 -> chooseSamsungAccountLock()
                    1 -> {
                        // Example: after code 1, a stored account starts the async GUID check;
                        // otherwise a successful container check chooses the lock.
                        // NoAccountException counts as false, which leaves only the result and
                        // finish.
                        if (samsungAccountVerifyHelper.isStored()) {
                            samsungAccountVerifyHelper.verifySamsungAccountGUID(viewModelScope)
                        } else if (try { samsungAccountVerifyHelper.verifyContainerSamsungAccount() } catch (exception: NoAccountException) { false }) {
                            chooseSamsungAccountLock()
                        }
                    }
                    else -> throw IllegalArgumentException("Unknown RequestCode!")
                }

                history.i(tag, "onActivityResult(RESULT_OK)")
                actionSetResult.setValue(Activity.RESULT_OK)
            }
            else -> {
                history.w(tag, "onActivityResult(RESULT_CANCELED)")
                actionSetResult.setValue(Activity.RESULT_CANCELED)
            }
        }

        actionFinish.setValue(Unit)
    }

    fun onCreate(intent: Intent) {
        // This must come first, because the lazy extras read this intent on first use inside the
        // handlers.
        this.intent = intent

        // Only IllegalArgumentException, thrown for unknown states, is caught here; it is logged
        // with its trace, and the flow ends with finish but no result.
        try {
            if (samsungAccountVerifyHelper.isStored()) {
                handleHasStoredSamsungAccountCase()
            } else {
                handleNoStoredSamsungAccountCase()
            }
        } catch (exception: IllegalArgumentException) {
            history.e(tag, "onCreate() - occur Exception[${exception.message}]")
            history.t(exception)
            actionFinish.setValue(Unit)
        }
    }

    companion object
}
