/*
 * Links a Samsung account to the secure folder during setup. init tries to set the account and, on
 * success, emits RESULT_OK through finishOnResult; if NoAccountException is thrown, it emits
 * sendSamsungAccountIntent so the screen launches the account activity. The screen then passes
 * that activity's result to onActivityResult. On RESULT_OK it saves the account in the background,
 * and for every result code it forwards the code to finishOnResult.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import androidx.activity.result.ActivityResult
import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.samsungaccount.NoAccountException
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.SamsungAccountChecker
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetupSamsungAccountViewModel : ViewModel(), KoinComponent {
    private val tag = "SetupSamsungAccountViewModel"
    private val history by inject<History>(named("provisioningHistory"))
    private val samsungAccountUtil by inject<SamsungAccountUtil>()
    private val samsungAccountChecker by inject<SamsungAccountChecker>()

    val finishOnResult = MutableLiveData<Event<Int>>()
    val sendSamsungAccountIntent = MutableLiveData<Event<Unit>>()

    /**
     * Both calls run in order inside one coroutine in viewModelScope, so clearing the ViewModel
     * cancels whatever has not finished. launch returns at once, so the caller goes on before the
     * save completes.
     */
    private fun saveSamsungAccountToDB() {
        history.d(tag, "saveSamsungAccountToDB()")
        viewModelScope.launch {
            samsungAccountChecker.runSamsungAccountTask()
            samsungAccountUtil.setContainerSamsungAccount()
        }
    }

    fun init() {
        viewModelScope.launch {
            try {
                samsungAccountUtil.setSecureFolderSamsungAccount()
                finishOnResult.value = Event(Activity.RESULT_OK)
            } catch (e: NoAccountException) {
                sendSamsungAccountIntent.value = Event(Unit)
            }
        }
    }

    fun onActivityResult(result: ActivityResult) {
        history.i(tag, "onActivityResult - resultCode[${result.resultCode}]")
        if (result.resultCode == Activity.RESULT_OK) {
            saveSamsungAccountToDB()
        }
        // This is set for every result code, so a canceled result also finishes the screen, just
        // without saving an account.
        finishOnResult.value = Event(result.resultCode)
    }
}
