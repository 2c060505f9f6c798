/*
 * Runs the PIN-entry step of setup as a thin view over LockPinActivityViewModel. onCreate sets the
 * secure window flag and theme, inflates and binds the layout, caps input length, and registers
 * observers before handing saved state to the view model. The view model then drives the title,
 * orientation, button text, hint visibility, the weak-PIN dialog and finishing, while the activity
 * only renders. State survives recreation through the view model's save and init pair.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputFilter
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.databinding.DataBindingUtil
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.securefolder.common.util.SetupStringHelper
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.LockPinActivityBinding
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPinActivityViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class LockPinActivity : BaseActivity() {

    private lateinit var binding: LockPinActivityBinding
    private val viewModel: LockPinActivityViewModel by viewModels()
    private val provisioningHistory: History by inject(qualifier = named("provisioningHistory"))
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val subTag = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenCaptureRestriction()
        // The theme must be set before setContentView so the bound layout inflates with it.
        setTheme(viewModel.getThemeResource())
        binding = DataBindingUtil.setContentView(this, R.layout.lock_pin_activity)
        binding.lifecycleOwner = this@LockPinActivity
        binding.viewModel = viewModel
        binding.bottomButtonsAction = viewModel.getBottomButtonsAction()
        // Input must pass every filter, so the effective limit is the smaller of the view model's
        // maximum and 256; a maximum of 16 gives 16, and 300 would still stop at 256.
        binding.passEntry.filters = arrayOf(
            viewModel.getMaxLengthFilter(),
            InputFilter.LengthFilter(256)
        )
        initObserver()
        // savedInstanceState is null on a first launch, and after recreation it holds what
        // saveInstanceState wrote in onSaveInstanceState.
        viewModel.init(savedInstanceState)
        initActionBar()
        binding.passEntry.requestFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveInstanceState(outState)
    }

    /**
     * Logs the result code to provisioning history, then hands the code and intent back to the
     * caller before closing.
     */
    private fun finishOnResult(finishResult: FinishResult) {
        provisioningHistory.d(subTag, "finish ${finishResult.result}")
        setResult(finishResult.result, finishResult.intent)
        finish()
    }

    // Block screenshots and screen recording of the PIN entry on user builds
    private fun setScreenCaptureRestriction() {
        if (semSystemPropertiesUtil.isUserBuild()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun showSimplePinDialog() {
        AlertDialog.Builder(this).apply {
            setMessage(R.string.pin_easy_to_guess_body)
            setCancelable(true)
            // Use anyway accepts the easy PIN and continues through next(), while Change PIN
            // clears the entry; since the dialog is cancelable, back dismisses it with neither.
            setPositiveButton(R.string.pin_easy_to_guess_use_anyway) { _, _ ->
                viewModel.next()
            }
            setNegativeButton(R.string.pin_easy_to_guess_change_pin) { _, _ ->
                viewModel.emptyPinText()
            }
            show()
        }
    }

    private fun updateActivityTitle() {
        title = getString(R.string.set_knox_pin)
    }

    private fun updatePortraitOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun initActionBar() {
        supportActionBar?.apply {
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setCustomView(R.layout.lock_type_action_bar_layout)
            show()
            // The title view can only be found after setCustomView has inflated the custom layout.
            val actionBarView = customView.findViewById<TextView>(R.id.lock_type_actionbar_title)
            actionBarView.text = get<SetupStringHelper>().getLockPinTitle()
            get<UiUtil>().updateMaxLinesOnActionBarTitle(actionBarView)
        }
    }

    private fun initObserver() {
        // EventObserver wraps the one-shot signals for orientation, title, finish and the dialog.
        viewModel.requestOrientationUnspecified.observe(this, EventObserver {
            updatePortraitOrientation()
        })
        viewModel.updateActivityTitle.observe(this, EventObserver {
            updateActivityTitle()
        })
        viewModel.finishOnResult.observe(this, EventObserver {
            finishOnResult(it)
        })
        viewModel.showSimplePinDialog.observe(this, EventObserver {
            showSimplePinDialog()
        })
        // Button text and hint visibility use plain observers, so the latest value is applied on
        // every change.
        viewModel.rightButtonText.observe(this) {
            binding.buttonLayout.buttonNext.text = it
        }
        viewModel.enableConfirmWithoutTapOk.observe(this) {
            // The observed value is used directly as a View visibility constant.
            binding.confirmWithoutTapOk.visibility = it
        }
    }

}
