/*
 * Runs the PIN entry step of setup: it inflates a data-bound layout tied to the view model,
 * subscribes to three view-model events, lets the view model restore its state, then sets up a
 * custom action bar and focuses the entry field. The events lock the screen to portrait, set the
 * window title, or end the screen with a result. When the result is OK, the "confirm without tap
 * OK" checkbox state is added to the returned intent. State is written to the bundle through the
 * view model and read back from it in onCreate.
 */
package com.samsung.knox.securefolder.setup.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.databinding.DataBindingUtil
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.databinding.LockPinActivityBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper
import com.samsung.knox.securefolder.setup.viewmodel.LockPinActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockPinActivity : SecureFolderActivity(), KoinComponent {
    val viewModel: LockPinActivityViewModel by viewModels()
    /**
     * Injected log that records each finish outcome under subTag, the simple class name.
     */
    val provisioningHistory: History by inject(qualifier = named("provisioningHistory"))
    val subTag: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied after super.onCreate but before setContentView, so the layout is inflated with
        // the chosen theme.
        setTheme(getThemeResource())
        val binding = DataBindingUtil.setContentView<LockPinActivityBinding>(this, R.layout.lock_pin_activity)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.bottomButtonsAction = viewModel.bottomButtonsAction
        initObserver()
        // Receives the same bundle that saveInstanceState fills in onSaveInstanceState; it is null
        // on first launch.
        viewModel.init(savedInstanceState)
        initActionBar()
        // Gives the PIN field focus so input can start at once.
        findViewById<EditText>(R.id.pass_entry).requestFocus()
    }

    private fun getThemeResource(): Int {
        return if (get<ThemeUtil>().needWindowLightAttribute()) {
            R.style.LockTypeSettingActivityTheme_ColorPalette
        } else {
            R.style.LockTypeSettingActivityTheme
        }
    }

    private fun initObserver() {
        // Handler pins the screen orientation to portrait.
        viewModel.requestOrientationUnspecified.observe(this, EventObserver<Unit> { updatePortraitOrientation() })
        viewModel.updateActivityTitle.observe(this, EventObserver<Unit> { updateActivityTitle() })
        viewModel.finishOnResult.observe(this, EventObserver { finishResult: FinishResult -> finishOnResult(finishResult) })
    }

    fun updatePortraitOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun updateActivityTitle() {
        title = getString(R.string.set_knox_pin)
    }

    fun finishOnResult(finishResult: FinishResult) {
        provisioningHistory.d(subTag, "finish ${finishResult.result}")
        when (finishResult.result) {
            Activity.RESULT_OK -> {
                // Only an OK result carries this extra, and a null checkbox value counts as false.
                // If the intent is null, no extra is added and setResult receives a null intent.
                finishResult.intent?.putExtra(
                        "extra_confirm_without_tap_ok",
                        viewModel.checkedOnConfirmWithoutTapOk.value ?: false
                )
                setResult(finishResult.result, finishResult.intent)
            }
            // Any other result code skips setResult, so the activity keeps whatever result was set
            // before, which by default is RESULT_CANCELED.
            Activity.RESULT_CANCELED -> setResult(finishResult.result)
        }
        // Finish runs for every result code, not only OK and canceled.
        finish()
    }

    private fun initActionBar() {
        supportActionBar?.run {
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setCustomView(R.layout.lock_type_action_bar_layout)
            setDisplayShowHomeEnabled(false)
            val toolbar = findViewById<MaxLargeSizeTextView>(R.id.lock_type_actionbar_title)
            toolbar.text = get<SetupStringHelper>().lockPinTitle
            // Adjusts line limits on the same title view whose text was just set.
            get<UiUtil>().updateMaxLinesOnActionBarTitle(findViewById<MaxLargeSizeTextView>(R.id.lock_type_actionbar_title))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved after the superclass so the view model's entries are added to the same bundle.
        viewModel.saveInstanceState(outState)
    }
}
