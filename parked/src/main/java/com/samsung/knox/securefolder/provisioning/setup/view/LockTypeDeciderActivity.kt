package com.samsung.knox.securefolder.provisioning.setup.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypeDeciderActivityViewModel

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Activity for setting up the device lock credential.
 */
class LockTypeDeciderActivity: BaseActivity() {
    private val tag = "LockTypeDeciderActivity"
    private val provisioningHistory by inject<History>(named("provisioningHistory"))
    private val inputMethodManager by inject<InputMethodManager>()
    private val viewModel: LockTypeDeciderActivityViewModel by viewModels()

    companion object

    /**
     * Hide action bar at the top of the screen.
     */
    private fun hideActionBar() {
        supportActionBar?.hide()
    }

    /**
     * Force hide soft keyboard if it is shown.
     */
    private fun hideSoftKeyboard() {
        // Returns early, so history records only an actual hide.
        if (!inputMethodManager.semIsInputMethodShown()) return
        inputMethodManager.semForceHideSoftInput()
        provisioningHistory.i(tag, "hideSoftKeyboard()")
    }

    /**
     * Initializes the observer for observing the result of LiveData and event.
     *
     */
    private fun initObserver() {
        viewModel.configureCredentialSuccess.observe(this) {
            val returnIntent = get<Intent>()
            // Reports back the type given at creation, or -1 if the caller gave none.
            returnIntent.putExtra("called_pass_type", viewModel.selectedLockType)
            setResult(Activity.RESULT_OK, returnIntent)
            hideSoftKeyboard()
            finish()
        }

        // On error the caller gets RESULT_CANCELED with no data.
        viewModel.configureCredentialError.observe(this) {
            setResult(Activity.RESULT_CANCELED)
            hideSoftKeyboard()
            finish()
        }

        viewModel.startActivityResultLiveData.observe(this, EventObserver {
            // The result comes back through onActivityResult with request code 1000.
            startActivityForResult(it, 1000)
        })
    }

    /**
     * Starts the process of setting up a lock type based on the provided type.
     *
     * @param type The lock type to set up, -1 if none was given.
     */
    private fun startSetupLockType(type: Int) {
        viewModel.selectedLockType = type
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activeFingerprint = intent.getBooleanExtra("activeFingerprint", false)
        val activeIris = intent.getBooleanExtra("activeIris", false)

        // Every result is passed on whatever its requestCode; only 1000 is started here. The
        // fingerprint and iris flags come from the launching intent, not from the result data.
        viewModel.configureCredential(resultCode, activeFingerprint, activeIris, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(viewModel.getThemeResource())
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.lock_type_decider_activity)

        initObserver()

        // The default of -1 marks a missing extra.
        val calledPassType = intent.getIntExtra("called_pass_type", -1)
        startSetupLockType(calledPassType)

        hideActionBar()
    }
}
