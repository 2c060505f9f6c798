/*
 * Drives secure folder setup for a screen that observes the LiveData fields below. startSetup
 * stores the launching intent and picks the initiator from its extras. It then runs the
 * pre-provisioning check and, if that passes, starts the workflow. The workflow asks the screen
 * for activities through action, and outcomes go out through provisioningResult. Each returning
 * activity result goes to onActivityResult, which advances the workflow, finishes the screen, or
 * reports a cancel or failure. startSetup must run before onActivityResult, because workFlow is
 * lazy and reads initiator on first access.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import androidx.activity.result.ActivityResult
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.ProvisioningResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow.AbstractSetupWorkFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetupViewModel : ViewModel(), KoinComponent {
    private val tag = "SetupViewModel"

    private val _provisioningSuccess = MutableLiveData<Boolean>()
    private val _provisioningCanceled = MutableLiveData<Boolean>()
    private val _provisioningFailed = MutableLiveData<Boolean>()
    private val _preProvisioningFailedWithMessage = MutableLiveData<Pair<String, String>>()

    private val _finishActivity = MutableLiveData<Boolean>()

    private val _startActivity = MutableLiveData<Intent>()

    private val _startActivityAsUser = MutableLiveData<Pair<Int, Intent>>()

    /**
     * postValue lets these callbacks be called off the main thread; observers receive the values
     * on the main thread. Only the pre-provisioning callbacks belong to ProvisioningResult. The
     * other two are called directly from onActivityResult.
     */
    private val provisioningResult = object : ProvisioningResult  {
        override fun onPreProvisioningFailed(title: String, message: String) {
            _preProvisioningFailedWithMessage.postValue(Pair(title, message))
        }

        override fun onPreProvisioningSuccess() {
            _provisioningSuccess.postValue(true)
        }

        fun onProvisioningCancelled() {
            _provisioningCanceled.postValue(true)
        }

        fun onProvisioningFailed() {
            _provisioningFailed.postValue(true)
        }
    }

    private val action = object : ActivityAction {
        override fun actionStartActivity(intent: Intent?) {
            _startActivity.postValue(intent)
        }

        override fun actionStartActivityAsUser(userId: Int, intent: Intent) {
            _startActivityAsUser.postValue(Pair(userId, intent))
        }

        override fun finishActivity() {
            _finishActivity.postValue(true)
        }

        // This getter reads the field on every access, so the workflow sees the intent stored by
        // startSetup, not the empty default.
        override val fromIntent: Intent
            get() = this@SetupViewModel.fromIntent
    }

    private var fromIntent: Intent = Intent()

    private var initiator = SetupInitiator.NONE
    private val history by inject<History>(named("provisioningHistory"))

    val provisioningSuccess : LiveData<Boolean>
        get() = _provisioningSuccess

    val provisioningCanceled : LiveData<Boolean>
        get() = _provisioningCanceled

    val provisioningFailed : LiveData<Boolean>
        get() = _provisioningFailed

    val preprovisioningFailedWithMessage : LiveData<Pair<String, String>>
        get() = _preProvisioningFailedWithMessage

    val finishActivity: LiveData<Boolean>
        get() = _finishActivity

    val startActivity: LiveData<Intent>
        get() = _startActivity

    val startActivityAsUser: LiveData<Pair<Int, Intent>>
        get() = _startActivityAsUser

    /**
     * This is built once, from whatever initiator holds at first access. startSetup sets initiator
     * before workFlow.init, so the choice follows the intent's extra.
     */
    private val workFlow: AbstractSetupWorkFlow by lazy {
        initiator.getWorkFlow()
    }

    private val personaManagerUtil by inject<PersonaManagerUtil>()

    /**
     * Returns true when the result has no "COMPLETE_SETUP_WORK" extra, or when the extra names the
     * current work. For example, if the current work differs from the named value, the method
     * returns false and the result is ignored.
     */
    private fun isSendSetupWork(sendSetupWork: SetupWork, intent: Intent?): Boolean {
        val bundle = intent?.extras ?: Bundle()
        val tmp = bundle.getString("COMPLETE_SETUP_WORK", "Unknown")
        if (tmp != "Unknown") {
            if (sendSetupWork != SetupWorkType.valueOf(tmp)) {
                return false
            }
        }
        return true
    }

    /**
     * If a secure folder already exists, the helper is skipped and provisioningResult gets no
     * callback.
     */
    fun checkPreProvisioningSuccess(helper: PreProvisioningHelper) : Boolean {
        if (personaManagerUtil.isSecureFolderExists()) {
            history.i(tag, "checkPreprovisioningSuccess() : SecureFolder already exist.")
            return true
        } else {
            return helper.isProvisioningSuccess(provisioningResult)
        }
    }

    fun onActivityResult(result: ActivityResult) {
        val intent = result.data
        history.d(tag, "onActivityResult() : $result")
        val currentWork = workFlow.currentWork
        if (result.resultCode == Activity.RESULT_OK) {
            if (isSendSetupWork(currentWork, intent)) {
                workFlow.executeNextWork(action)
                return
            } else {
                return
            }
        } else if (intent == null) {
            action.finishActivity()
            return
        } else {
            // A missing extra defaults to -1, so a canceled result with data but no code counts as
            // a failure. -2 means the user canceled, and any other code is ignored.
            val result = intent.getIntExtra("CREATE_PERSONA_FAIL", -1)
            // Create persona failed due to user cancel
            if (result == -2){
                provisioningResult.onProvisioningCancelled()
                return
            }
            // Create persona failed due to errors
            else if (result == -1) {
                provisioningResult.onProvisioningFailed()
                return
            }
            else {
                return
            }
        }
    }

    fun startSetup(intent: Intent) : Boolean {
        history.d(tag, "starSetup()")
        fromIntent = intent
        // If the "initiator" extra is missing, the value falls back to NONE's value.
        initiator = SetupInitiator.fromInt(intent.getIntExtra("initiator", SetupInitiator.NONE.initiator))
        history.d(tag, "initiator : ${initiator.name}")
        val preProvisioningHelper = PreProvisioningHelper()
        if (checkPreProvisioningSuccess(preProvisioningHelper) == false) {
            history.d(tag, "starSetup() : preprovisioning fail")
            return false
        } else {
            // Success is posted before the workflow starts, so observers see it before any
            // activity request.
            provisioningResult.onPreProvisioningSuccess()
            // Both flags are false when their extras are absent.
            val needSetPassword = fromIntent.getBooleanExtra("password_setup_required", false)
            val hasCloudData = fromIntent.getBooleanExtra("restore_data_required", false)
            workFlow.init(needSetPassword, hasCloudData)
            workFlow.executeNextWork(action)
            return true
        }
    }
}
