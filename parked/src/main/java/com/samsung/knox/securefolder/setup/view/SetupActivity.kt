/*
 * Runs the setup screen: the activity hands its launch intent to SetupViewModel and then reacts
 * only to the view model's LiveData events. Each event is logged to the provisioning history and
 * turned into a UI action: finishing, showing a failure dialog, launching an activity for a
 * result, or starting an activity for a user. Launch results go back to the view model, so the
 * view model keeps the flow's state and the activity carries out its requests.
 */
package com.samsung.knox.securefolder.setup.view

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.SetupViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetupActivity : SecureFolderActivity(), KoinComponent {

    private val tag = javaClass.simpleName

    /**
     * Created lazily through ViewModelProvider, so it is scoped to this activity and kept across
     * configuration changes; it is first used in onCreate, after the activity is attached.
     */
    private val setupViewModel: SetupViewModel by lazy {
        ViewModelProvider(this).get(SetupViewModel::class.java)
    }

    private val history: History by inject(named("provisioningHistory"))
    private val sfwAmWrapper: SfwAmWrapper by inject()

    /**
     * Registered while the activity is being constructed, before it is started, as the result API
     * requires; each result goes to the view model unchanged.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            setupViewModel.onActivityResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")

        // Observers are attached before startSetup, so the events that starting setup produces are
        // handled here.
        initObserver()
        setupViewModel.startSetup(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        history.d(tag, "onDestroy()")
    }

    private fun initObserver() {
        setupViewModel.provisioningSuccess.observe(this) {
            history.d(tag, "onPreprovisioningSuccess()")
        }

        setupViewModel.provisioningFailed.observe(this) {
            history.d(tag, "onPreprovisioningFailed()")
            showProvisionFailedDialog()
        }

        setupViewModel.preprovisioningFailedWithMessage.observe(this) {
            history.d(tag, "onPreprovisioningFailed(${it.first}, ${it.second})")
            showPreprovisionFailedDialog(it.first, it.second)
        }

        setupViewModel.finishActivity.observe(this) {
            history.d(tag, "finishActivity()")
            finish()
        }

        setupViewModel.startActivity.observe(this) {
            history.d(tag, "startActivity() $it")
            activityResultLauncher.launch(it)
        }

        setupViewModel.startActivityAsUser.observe(this) {
            history.d(tag, "startActivityAsUser() : $it")
            // The pair's first value is converted to Int and passed as the last argument.
            sfwAmWrapper.startActivityAsUser(this, it.second, null, it.first.toInt())
        }
    }

    /**
     * Both the OK button and any dismissal finish the activity, and touches outside cannot close
     * the dialog, so the user can only leave setup.
     */
    private fun showPreprovisionFailedDialog(title: String, message: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setPositiveButton(android.R.string.ok) { _, _ -> finish() }
        dialog.setOnDismissListener { finish() }
        dialog.create().apply { setCanceledOnTouchOutside(false) }.show()
    }

    private fun showProvisionFailedDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(resources.getString(R.string.securefolder_creation_failed_title))
        dialog.setMessage(R.string.sf_creation_failed_message)
        dialog.setPositiveButton(android.R.string.ok) { _, _ -> finish() }
        dialog.setOnDismissListener { finish() }
        dialog.create().apply { setCanceledOnTouchOutside(false) }.show()
    }
}
