/*
 * Drives setup for one screen. startSetup reads the launching intent, picks a workflow from its
 * initiator, runs the pre-provisioning check and starts the first work. Works reply only through
 * action and provisioningResult, which turn their requests into LiveData updates that the screen
 * observes. onActivityResult passes each result to the current work and then advances, finishes or
 * reports failure. startSetup must run first, because the lazily built workflow would otherwise
 * come from NONE and throw.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.SettingSearchIndexingRequester
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.ISetupWork
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.setup.viewmodel.workflow.AbstractSetupWorkFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetupViewModel : BaseViewModel(), KoinComponent {
    /**
     * The simple class name is the log tag for every history entry.
     */
    private val tag = this::class.java.simpleName

    /*
     * ==========================================================
     * IMPLEMENT LIVEDATA
     * ==========================================================
     */
    private val _provisioningSuccess = MutableLiveData<Boolean>()
    val provisioningSuccess: LiveData<Boolean>
        get() = _provisioningSuccess

    private val _provisioningFailed = MutableLiveData<Boolean>()
    val provisioningFailed: LiveData<Boolean>
        get() = _provisioningFailed

    private val _preProvisioningFailedWithMessage = MutableLiveData<Pair<String, String>>()
    val preprovisioningFailedWithMessage: LiveData<Pair<String, String>>
        get() = _preProvisioningFailedWithMessage

    private val _finishActivity = MutableLiveData<Boolean>()
    val finishActivity: LiveData<Boolean>
        get() = _finishActivity

    private val _startActivity = MutableLiveData<Intent>()
    val startActivity: LiveData<Intent>
        get() = _startActivity

    private val _startActivityAsUser = MutableLiveData<Pair<Int, Intent>>()
    val startActivityAsUser: LiveData<Pair<Int, Intent>>
        get() = _startActivityAsUser

    /*
     * ==========================================================
     * IMPLEMENT ACTIONS
     * ==========================================================
     */
    private val provisioningResult = object : ProvisioningResult {
        // Publishes success, then calls requestIndexing on a requester that Koin resolves anew on
        // each call.
        override fun onPreprovisioningSuccess() {
            _provisioningSuccess.value = true
            get<SettingSearchIndexingRequester>().requestIndexing()
        }

        override fun onPreprovisioningFailed(title: String, message: String) {
            _preProvisioningFailedWithMessage.value = Pair(title, message)
        }

        override fun onProvisioningFailed() {
            _provisioningFailed.value = true
        }
    }

    /**
     * The workflow and its works receive this bridge. It turns each request into a LiveData value,
     * and the view model holds no Activity.
     */
    private val action = object : ActivityAction {
        override fun finishActivity() {
            _finishActivity.value = true
        }

        override fun actionStartActivity(intent: Intent) {
            _startActivity.value = intent
        }

        override fun actionStartActivityAsUser(userId: Int, intent: Intent) {
            _startActivityAsUser.value = Pair(userId, intent)
        }

        // Reads the field at call time. Works therefore see the intent from the latest startSetup
        // call, or an empty Intent before any call.
        override fun getFromIntent(): Intent {
            return fromIntent
        }
    }

    /*
     * ==========================================================
     * ANOTHER VARIABLES
     * ==========================================================
     */

    private var fromIntent = Intent()
    private var initiator: SetupInitiator = SetupInitiator.NONE
    /**
     * Built from initiator on first access and then fixed. A later startSetup with another
     * initiator keeps the first workflow.
     */
    private val workFlow: AbstractSetupWorkFlow by lazy {
        initiator.getWorkFlow()
    }
    private val history: History by inject(named("provisioningHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()

    /*
     * ==========================================================
     * PUBLIC FUNCTIONS
     * ==========================================================
     */

    fun startSetup(intent: Intent): Boolean {
        history.d(tag, "starSetup()")
        fromIntent = intent
        // A missing extra yields NONE (0), and a number with no constant throws from fromInt.
        initiator = SetupInitiator.fromInt(
            fromIntent.getIntExtra("initiator", SetupInitiator.NONE.initiator))
        history.d(tag, "initiator : ${initiator.name}")

        val preprovisioningHelper = PreProvisioningHelper()
        // On failure the workflow is never created or started, and the caller gets false.
        if (!checkPreprovisioningSuccess(preprovisioningHelper)) {
            history.d(tag, "starSetup() : preprovisioning fail")
            return false
        }

        provisioningResult.onPreprovisioningSuccess()

        // Both flags default to false when their extras are absent.
        val isNeededToSetPassword = fromIntent
            .getBooleanExtra("password_setup_required", false)
        val isNeededToRestore = fromIntent
            .getBooleanExtra("restore_data_required", false)
        workFlow.init(
            isNeededToSetPassword,
            isNeededToRestore
        )

        workFlow.executeNextWork(action)
        return true
    }

    fun onActivityResult(result: ActivityResult) {
        history.d(tag, "onActivityResult() : $result")
        val currentWork: ISetupWork = workFlow.getCurrentWork()
        // The current work sees every result, cancellations included, before anything else is
        // decided.
        currentWork.after(result, action)
        if (result.resultCode == Activity.RESULT_OK) {
            // Advances only when the result confirms the current work. A result that names another
            // work leaves the workflow where it is.
            if (isSendSetupWork(currentWork, result.data)) {
                workFlow.executeNextWork(action)
            }
        } else {
            // A result with no data finishes the screen. Data without CREATE_PERSONA_FAIL reads as
            // -1 and reports provisioning failure. A value of 0 or more triggers neither.
            if (result.data == null) {
                action.finishActivity()
            } else if ((result.data?.getIntExtra("CREATE_PERSONA_FAIL", -1) ?: -1) < 0) {
                provisioningResult.onProvisioningFailed()
            }
        }
    }

    /**
     * A null intent or missing extras count as "Unknown", which is accepted. Any other name goes
     * through SetupWork.valueOf and must equal the current work.
     */
    private fun isSendSetupWork(sendSetupWork: ISetupWork, intent: Intent?): Boolean {
        val bundle: Bundle = intent?.extras ?: Bundle()
        val completeSetupWork: String = bundle.getString("COMPLETE_SETUP_WORK", "Unknown")
        return (completeSetupWork == "Unknown" ||
                (sendSetupWork == SetupWork.valueOf(completeSetupWork)))
    }

    /**
     * An existing secure folder skips the helper and counts as success. Otherwise the helper
     * decides and gets provisioningResult to report through.
     */
    fun checkPreprovisioningSuccess(helper: PreProvisioningHelper): Boolean {
        if (personaManagerUtil.isSecureFolderExists()) {
            history.i(tag, "checkPreprovisioningSuccess() : SecureFolder already exist.")
            return true
        }
        return helper.isProvisioningSuccess(provisioningResult)
    }

    /*
     * ==========================================================
     * INTERFACES
     * ==========================================================
     */
    interface ProvisioningResult {
        /**
         * Each callback defaults to a no-op, so an implementer overrides only the events it
         * handles.
         */
        fun onPreprovisioningSuccess() = Unit
        fun onPreprovisioningFailed(title: String, message: String) = Unit
        fun onProvisioningFailed() = Unit
    }
}
