/*
 * Drives a two-pass lock-pattern setup screen and, on confirm, returns the pattern as a string
 * extra named "password" with RESULT_OK. Drawn patterns go from the pattern view's listener to the
 * view model along with any pattern already held. The view model answers with single-shot events
 * and LiveData values, which the activity observes to change the stage, the header, the buttons,
 * the warning text and its stored pattern. The observers are attached before viewModel.init runs
 * in onCreate. The current stage and the held pattern are written to the saved-state bundle so the
 * screen can be rebuilt.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatButton
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.util.ui.FontScale
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.common.wrapper.android.DefaultTouchRecipientWrapper
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.LockPatternViewWrapper
import com.samsung.knox.common.wrapper.android.LockPatternViewWrapperListener
import com.samsung.knox.securefolder.common.util.SetupStringHelper
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.util.Stage
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetLockPatternActivityViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class SetLockPatternActivity : BaseActivity() {
    companion object

    /**
     * The pattern accepted on the first pass, or null while none is held. Only the
     * selectedPatternUpdated observer sets it, and retry resets it. It is passed with every newly
     * detected pattern so the view model can compare the two.
     */
    private var selectedPattern: List<*>? = null
    private val viewModel: SetLockPatternActivityViewModel by viewModels()
    private val provisioningHistory: History by inject(named("provisioningHistory"))
    private val subTag = "SetLockPatternActivity"

    /**
     * Posted with a 2000 ms delay when the view model asks for a clear. It is removed again when a
     * new drawing starts or the pattern clears, so a pending clear never wipes a pattern the user
     * is drawing.
     */
    private val clearPatternRunnable = Runnable {
        lockPatternViewWrapper.clearPattern(lockPatternView)
    }
    private val lockPatternViewWrapper: LockPatternViewWrapper by inject()
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val defaultTouchRecipientWrapper: DefaultTouchRecipientWrapper by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    /**
     * These lazy lookups must not be read before setContentView in onCreate, because lazy would
     * keep the null returned by findViewById.
     */
    private val lockPatternView by lazy { findViewById<View>(R.id.lock_pattern_view) }
    private val topLayoutView by lazy { findViewById<View>(R.id.top_layout) }
    private val headerTitle by lazy { findViewById<TextView>(R.id.header_title) }
    private val bottomPreviousButton by lazy { findViewById<AppCompatButton>(R.id.button_previous) }
    private val bottomNextButton by lazy { findViewById<AppCompatButton>(R.id.button_next) }
    private val warningText by lazy { findViewById<TextView>(R.id.warning_text) }
    private val lockPatternViewListener = object : LockPatternViewWrapperListener {
        override fun onPatternCellAdded(pattern: List<*>) {}
        // Dropping the pending clear here keeps a delayed clear from running again on a view that
        // is already empty.
        override fun onPatternCleared() {
            provisioningHistory.d(subTag, "onPatternCleared")
            lockPatternView.removeCallbacks(clearPatternRunnable)
        }

        // Only finished patterns reach the view model; cell-by-cell progress is ignored.
        override fun onPatternDetected(pattern: List<*>) {
            viewModel.onPatternDetected(pattern, selectedPattern)
        }

        // Both footer buttons are disabled while a pattern is being drawn.
        override fun onPatternStart() {
            provisioningHistory.d(subTag, "onPatternStart")
            lockPatternView.removeCallbacks(clearPatternRunnable)
            updateViewInProgress()
        }
    }
    private val footerLeftButtonClickListener = View.OnClickListener {
        viewModel.onLeftButtonClick()
    }
    private val footerRightButtonClickListener = View.OnClickListener {
        viewModel.onRightButtonClick()
    }
    /**
     * Held only so onSaveInstanceState can store it as an ordinal; updateStage is the single place
     * that changes it.
     */
    private var uiStage: Stage = Stage.INTRODUCTION

    /**
     * Does nothing when the theme supplies no support action bar; otherwise it swaps in a custom
     * title view.
     */
    private fun initActionBar() {
        supportActionBar?.let {
            it.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            it.setCustomView(R.layout.lock_type_action_bar_layout)
            val actionBarTextView: TextView = it.customView.findViewById(R.id.lock_type_actionbar_title)
            actionBarTextView.text = get<SetupStringHelper>().lockPatternTitle
            get<UiUtil>().updateMaxLinesOnActionBarTitle(actionBarTextView)
        }
    }

    private fun initButtonObserver() {
        viewModel.onRetryClicked.observe(this, EventObserver {
            // Clearing the held pattern makes the next detected pattern count as a first pass
            // again.
            selectedPattern = null
            lockPatternViewWrapper.clearPattern(lockPatternView)
            updateStage(Stage.INTRODUCTION)
        })
        viewModel.onCancelClicked.observe(this, EventObserver {
            setResult(Activity.RESULT_CANCELED)
            finish()
        })
        viewModel.onContinueClicked.observe(this, EventObserver {
            updateStage(Stage.NEED_TO_CONFIRM)
        })
        viewModel.onConfirmClicked.observe(this, EventObserver {
            // The pattern is turned into bytes by the wrapper and then into a String with the
            // platform default charset; that string is the whole result.
            val newPattern = String(lockPatternUtilsWrapper.patternToByteArray(selectedPattern))
            val resultIntent = Intent()
            resultIntent.putExtra("password", newPattern)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        })
        viewModel.onOkClicked.observe(this, EventObserver {
            lockPatternViewWrapper.clearPattern(lockPatternView)
            // Resets the view's display mode to "Correct" so an earlier error display does not
            // carry over into the new attempt.
            lockPatternViewWrapper.setDisplayMode(lockPatternView, "Correct")
            updateStage(Stage.INTRODUCTION)
        })
    }

    private fun initNextButton() {
        get<FontScale>().setMaxFontScale(this, bottomNextButton)
        bottomNextButton.visibility = View.VISIBLE
        bottomNextButton.setOnClickListener(footerRightButtonClickListener)
    }

    private fun initObserver() {
        viewModel.clearPatternPosted.observe(this, EventObserver {
            // Removing before posting leaves at most one clear pending. For example, with requests
            // at 0 ms and 500 ms, the single clear runs at 2500 ms.
            lockPatternView.removeCallbacks(clearPatternRunnable)
            lockPatternView.postDelayed(clearPatternRunnable, 2000)
        })
        // This is a plain observer rather than an EventObserver, so LiveData hands the latest
        // value to a newly attached observer, such as the one added after recreation.
        viewModel.selectedPatternUpdated.observe(this, {
            @Suppress("UNCHECKED_CAST")
            selectedPattern = it
        })
        viewModel.updateStageNeeded.observe(this, EventObserver {
            updateStage(it)
        })

        initUICommandObserver()
        initButtonObserver()
    }

    private fun initPatternColor() {
        lockPatternViewWrapper.setPatternColor(
            lockPatternView,
            getColor(R.color.set_lock_pattern_view_regular_color_light),
            getColor(R.color.set_lock_pattern_view_success_color_light),
            getColor(R.color.set_lock_pattern_view_error_color_light)
        )
    }

    private fun initPatternView() {
        initPatternColor()
        initPatternViewSettings()
    }

    private fun initPatternViewSettings() {
        lockPatternViewWrapper.setFadePattern(lockPatternView, false)
        lockPatternViewWrapper.setOnPatternListener(lockPatternView, lockPatternViewListener)
    }

    private fun initPreviousButton() {
        get<FontScale>().setMaxFontScale(this, bottomPreviousButton)
        bottomPreviousButton.visibility = View.VISIBLE
        bottomPreviousButton.setOnClickListener(footerLeftButtonClickListener)
    }

    private fun initResources() {
        initPatternView()
        initNextButton()
        initPreviousButton()
        setDefaultTouchRecipient()
    }

    private fun initUICommandObserver() {
        viewModel.requestOrientation.observe(this, EventObserver {
            // The view model decides when portrait is locked; the activity only applies it.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        })
        viewModel.activityTitleUpdated.observe(this, EventObserver {
            title = it
        })
        viewModel.announceForAccessibility.observe(this, EventObserver {
            // Reads the header text at the moment the event arrives, so it follows whatever
            // updateStage last set.
            headerTitle.announceForAccessibility(headerTitle.text)
        })
        viewModel.warningText.observe(this, {
            warningText.text = it
        })
    }

    private fun setDefaultTouchRecipient() {
        // Hands the top layout and the pattern view to the wrapper.
        defaultTouchRecipientWrapper.setDefaultTouchRecipient(topLayoutView, lockPatternView)
    }

    private fun setScreenCaptureRestriction() {
        // FLAG_SECURE stops screenshots and display on non-secure screens, but it is applied only
        // when isUserBuild returns true.
        if (semSystemPropertiesUtil.isUserBuild()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Records the stage for state saving, then lets the view model pick the header text and
     * configure both buttons and the pattern view for that stage.
     */
    private fun updateStage(stage: Stage) {
        uiStage = stage
        headerTitle.text = viewModel.getHeaderTitle(stage)
        viewModel.updateStageInternal(stage, bottomPreviousButton, bottomNextButton, lockPatternView)
    }

    private fun updateViewInProgress() {
        headerTitle.text = getString(R.string.lock_pattern_recording_in_progress)
        bottomPreviousButton.isEnabled = false
        bottomNextButton.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The secure flag is set before any content is shown, and setTheme comes before
        // setContentView so the layout inflates with that theme.
        setScreenCaptureRestriction()
        setTheme(viewModel.getThemeResource())
        setContentView(R.layout.set_lock_pattern_activity)
        // Observers are attached before init so the view model's startup work finds them in place.
        initObserver()
        viewModel.init(savedInstanceState, intent)
        initActionBar()
        initResources()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored by ordinal, so the saved value depends on the declaration order of Stage.
        outState.putInt("uiStage", uiStage.ordinal)
        selectedPattern?.let {
            // If the wrapper throws IllegalArgumentException, the pattern is logged and left out
            // of the bundle, while the stage is still saved.
            try {
                val chosenPattern = String(lockPatternUtilsWrapper.patternToByteArray(it))
                outState.putString("chosenPattern", chosenPattern)
            } catch (e: IllegalArgumentException) {
                provisioningHistory.e(subTag, "Exception : " + e.message)
            }
        }
    }
}
