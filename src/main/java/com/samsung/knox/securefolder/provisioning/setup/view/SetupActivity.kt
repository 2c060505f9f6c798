/*
 * Hosts provisioning setup as a thin view over SetupViewModel: onCreate attaches observers to the
 * view model's LiveData, then hands the launching intent to startSetup. From then on the view
 * model drives the screen, and each observed value maps to a log entry plus one action: launching
 * an intent for a result, starting an activity for another user, showing a failure dialog, or
 * finishing. Results from activities started through the result launcher go back into the view
 * model's onActivityResult.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupViewModel
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class SetupActivity : BaseActivity() {
    private val tag: String = SetupActivity::class.java.simpleName

    private val setupViewModel: SetupViewModel by lazy { ViewModelProvider(this)[SetupViewModel::class.java] }
    private val history: History by inject(named("provisioningHistory"))
    private val contextWrapper: ContextWrapper by inject()

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. onStartActivity launches through it, and each result is forwarded
     * to the view model.
     */
    private val activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ::onActivityResult2)

    private fun onActivityResult2(result: ActivityResult) {
        setupViewModel.onActivityResult(result)
    }

    /**
     * Every observer is bound to this activity's lifecycle, so values are delivered only while it
     * is at least started. The success path only logs, while both failure paths show a dialog that
     * finishes the activity.
     */
    private fun initObserver() {
        with(setupViewModel) {
            provisioningSuccess
                    .observe(this@SetupActivity, this@SetupActivity::onPreprovisioningSuccess2)
            provisioningFailed
                    .observe(this@SetupActivity, this@SetupActivity::onPreprovisioningFailed2)
            preprovisioningFailedWithMessage
                    .observe(this@SetupActivity, this@SetupActivity::onPreprovisioningFailedWithMessage)
            finishActivity
                    .observe(this@SetupActivity, this@SetupActivity::onFinishActivity)
            startActivity
                    .observe(this@SetupActivity, this@SetupActivity::onStartActivity)
            startActivityAsUser
                    .observe(this@SetupActivity, this@SetupActivity::onStartActivityAsUser)
            provisioningCanceled
                    .observe(this@SetupActivity, this@SetupActivity::onFinishAndRemoveTask)
        }
    }

    private fun onPreprovisioningSuccess2(state: Boolean) {
        history.d(tag, "onPreprovisioningSuccess()")
    }

    private fun onPreprovisioningFailed2(state: Boolean) {
        history.d(tag, "onPreprovisioningFailed()")
        showProvisionFailedDialog()
    }

    private fun onPreprovisioningFailedWithMessage(message: Pair<String, String>) {
        history.d(tag, "onPreprovisioningFailed(${message.first}, ${message.second})")
        showPreprovisionFailedDialog(message.first, message.second)
    }

    private fun onFinishActivity(state: Boolean) {
        history.d(tag, "finishActivity()")
        finish()
    }

    private fun onStartActivity(intent: Intent) {
        history.d(tag, "startActivity() $intent")
        activityResultLauncher.launch(intent, null)
    }

    /**
     * The pair carries the user id first and the intent second. This call goes through the
     * injected wrapper rather than the result launcher, so no ActivityResult reaches
     * onActivityResult2 for it.
     */
    private fun onStartActivityAsUser(values: Pair<Int, Intent>) {
        history.d(tag, "startActivityAsUser() : $values")
        contextWrapper.startActivityAsUser(
                this,
                values.second,
                null,
                values.first,
        )
    }

    /**
     * Used for cancellation. Unlike onFinishActivity, it also removes the task, so the activity
     * does not remain in recents.
     */
    private fun onFinishAndRemoveTask(state: Boolean) {
        history.d(tag, "startActivityAsUser() : $state")
        finishAndRemoveTask()
    }

    /**
     * Title and message come from the view model's pair, first then second. Both the OK button and
     * any dismissal finish the activity, and touching outside does not dismiss it.
     */
    private fun showPreprovisionFailedDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok) { _, _ -> finish() }
        builder.setOnDismissListener { finish() }
        val dialog = builder.create()
        dialog.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Same dialog behaviour as above, but with fixed resource strings for the generic creation
     * failure.
     */
    private fun showProvisionFailedDialog() {
        val builder = AlertDialog.Builder(this)
        var mTitleBar = (resources.getString(R.string.securefolder_creation_failed_title))
        builder.setTitle(mTitleBar)
        builder.setMessage(R.string.sf_creation_failed_message)
        builder.setPositiveButton(R.string.ok) { _, _ -> finish() }
        builder.setOnDismissListener { finish() }
        val dialog: AlertDialog = builder.create()
        dialog.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        history.d(tag, "onCreate()")

        // Observers are attached before startSetup so that the view model's outcomes already have
        // handlers.
        initObserver()

        intent.apply {
            setupViewModel.startSetup(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        history.d(tag, "onDestroy()")
    }
}
