/*
 * Runs an account sign-in popup on behalf of the caller and returns only a result code. onCreate
 * registers observers, then calls init on the view model, which either requests the popup through
 * sendSamsungAccountIntent or finishes through finishOnResult. The popup's result goes back to the
 * view model, which can then emit finishOnResult to set this activity's result code and close it.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.content.ActivityNotFoundException
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.SamsungAccountIntentHelper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupSamsungAccountViewModel
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class SetupSamsungAccountActivity : BaseActivity() {
    private val tag: String = SetupSamsungAccountActivity::class.java.simpleName

    private val viewModel: SetupSamsungAccountViewModel by viewModels()

    private val history: History by inject(named("provisioningHistory"))
    private val samsungAccountIntentHelper: SamsungAccountIntentHelper by inject()

    /**
     * Registered as a field initializer so it exists before the activity starts, and every sign-in
     * result is passed straight to the view model.
     */
    private val requestSamsungAccountActivity = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),this::onSamsungAccountResult)

    private fun initObserver() {
        with(viewModel) {
            finishOnResult
                    .observe(this@SetupSamsungAccountActivity, EventObserver(this@SetupSamsungAccountActivity::onFinishOnResult))
            sendSamsungAccountIntent
                    .observe(this@SetupSamsungAccountActivity, EventObserver(this@SetupSamsungAccountActivity::onLaunchSamsungAccount))
        }
    }

    /**
     * Sets the result code without a data intent, so the caller receives only the code.
     */
    private fun onFinishOnResult(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    private fun onLaunchSamsungAccount(value: Unit) {
        launchSamsungAccountActivity()
    }

    /**
     * If no activity can handle the sign-in intent, the exception is logged and swallowed. No
     * result then reaches the view model, and nothing here finishes the activity.
     */
    private fun launchSamsungAccountActivity() {
        try {
            history.i(tag, "launchSamsungAccountActivity()")
            requestSamsungAccountActivity.launch(samsungAccountIntentHelper.createSamsungAccountSignInPopupIntent(),null)
        } catch (e: ActivityNotFoundException) {
            history.t(e)
        }
    }

    private fun onSamsungAccountResult(result: ActivityResult) {
        viewModel.onActivityResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered first so that whatever init emits already has handlers.
        initObserver()
        viewModel.init()
    }
}
