/*
 * Runs the password-entry step of setup and leaves the decisions to LockPasswordActivityViewModel.
 * onCreate blocks screen capture on user builds and applies the setup theme. It then binds the
 * layout to the view model, registers observers and lets the view model restore its state from the
 * saved bundle. Last, it configures the action bar and the entry field. After that, the view model
 * steers the activity through observed values: orientation, title, password visibility,
 * next-button text and the final result that closes the screen.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputFilter
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.LockPasswordActivityBinding
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.util.SetupThemeHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPasswordActivityViewModel

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockPasswordActivity : BaseActivity() {

    /**
     * Labels the entries this activity writes to the history log.
     */
    private val tag = LockPasswordActivity::class.java.simpleName

    private val viewModel: LockPasswordActivityViewModel by viewModels()
    private val setupThemeHelper: SetupThemeHelper by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    /**
     * The qualifier selects the provisioning history log, where each finish result is recorded.
     */
    val history: History by inject(named("provisioningHistory"))

    private lateinit var binding: LockPasswordActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenCaptureRestriction()
        // Set before setContentView so the inflated views pick up this theme.
        setTheme(setupThemeHelper.getLockTypeSettingActivityTheme())
        binding = DataBindingUtil.setContentView(this, R.layout.lock_password_activity)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.bottomButtonsAction = viewModel.bottomButtonsAction
        // Assigning the array replaces any filters already on the field, so only these two apply,
        // in order; the fixed 256 limit caps input even when the view model's filter allows more.
        binding.passEntry.filters = arrayOf(
            viewModel.maxLengthFilter,
            InputFilter.LengthFilter(256)
        )
        initObserver()
        viewModel.init(savedInstanceState)
        initActionBar()
        initPasswordEntry()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model writes its own state into the same bundle that init reads back on
        // recreation.
        viewModel.saveInstanceState(outState)
    }

    private fun initActionBar() {
        supportActionBar?.apply {
            // Passing only DISPLAY_SHOW_CUSTOM clears the other display options, so only the
            // custom title view is shown.
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setCustomView(R.layout.lock_type_action_bar_layout)
            setDisplayShowCustomEnabled(true)
            val titleView = customView.findViewById<TextView>(R.id.lock_type_actionbar_title)
            titleView.text = getString(R.string.set_secure_folder_pass)
            title = getString(R.string.set_secure_folder_pass)
            get<UiUtil>().updateMaxLinesOnActionBarTitle(titleView)
        }
    }

    private fun initPasswordEntry() {
        binding.passEntry.requestFocus()
        // This assignment replaces any other IME options on the field, leaving only the
        // no-fullscreen flag.
        binding.passEntry.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
    }

    private fun setScreenCaptureRestriction() {
        if (semSystemPropertiesUtil.isUserBuild) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun initObserver() {
        viewModel.requestOrientation.observe(this, EventObserver { updatePortraitOrientation() })
        viewModel.updateActivityTitle.observe(this, EventObserver { updateActivityTitle() })
        // A plain Observer rather than EventObserver, so the latest visibility value is reapplied
        // whenever the observer becomes active again.
        viewModel.showPassword.observe(this, Observer { updatePasswordToggle(it) })
        viewModel.finishOnResult.observe(this, EventObserver { finishOnResult(it) })
        viewModel.rightButtonText.observe(this, Observer { binding.buttonLayout.buttonNext.text = it })
    }

    private fun updatePortraitOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun updateActivityTitle() {
        // Changes only the activity title; the custom action bar view keeps the text set in
        // initActionBar.
        title = getString(R.string.set_knox_password)
    }

    private fun updatePasswordToggle(isShowPassword: Boolean) {
        binding.passEntry.transformationMethod = viewModel.getTransformationMethod(isShowPassword)
        // Moves the caret to the end of the text after the transformation method changes, for
        // example to position 8 for an 8-character entry.
        binding.passEntry.setSelection(binding.passEntry.text.length)
    }

    private fun finishOnResult(finishResult: FinishResult) {
        history.d(tag, "finish ${finishResult.result}")
        // The result is set before finish so the caller receives this code and intent.
        setResult(finishResult.result, finishResult.intent)
        finish()
    }
}
