/*
 * Runs a two-step lock pattern setup: the user draws a pattern, draws it again to confirm, and the
 * activity finishes with the pattern converted to a string in the "password" extra. The pattern
 * view's listener and the two footer buttons move the screen between stages. Each move goes
 * through updateStage, which redraws the header, buttons and pattern view from that stage. The
 * listener and buttons read and write the shared uiStage and selectedPattern. Rotation or
 * recreation saves and restores both values through the instance state bundle.
 */
package com.samsung.knox.securefolder.setup.view

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatButton
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.ui.FontScale
import com.samsung.knox.securefolder.common.util.ui.FontScaleImpl
import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwDefaultTouchRecepientWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternViewWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternViewWrapperListener
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.util.LeftButtonMode
import com.samsung.knox.securefolder.provisioning.setup.util.RightButtonMode
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper
import com.samsung.knox.securefolder.provisioning.setup.util.Stage
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class SetLockPatternActivity : SecureFolderActivity(), KoinComponent {
    companion object {
        /**
         * Bundle keys used by onSaveInstanceState and read back in initStage.
         */
        const val KEY_PATTERN_CHOICE = "chosenPattern"
        const val KEY_UI_STAGE = "uiStage"
    }

    val provisioningHistory: History by inject(named("provisioningHistory"))
    val subTag: String = javaClass.simpleName

    private val lockPatternViewWrapper: SfwLockPatternViewWrapper by inject()
    private val sfwLockPatternUtilsWrapper: SfwLockPatternUtilsWrapper by inject()
    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject()
    private val defaultTouchRecepientWrapper: SfwDefaultTouchRecepientWrapper by inject()

    /**
     * Holds a copy of the first valid pattern. It stays null until FIRST_CHOICE_VALID and is
     * cleared by RETRY. The confirm stages compare the second drawing against it.
     */
    var selectedPattern: List<*>? = null
    /**
     * Saved by ordinal, so restore depends on the order of Stage's constants.
     */
    var uiStage = Stage.INTRODUCTION

    private val deviceUtil: DeviceUtil by inject()

    val lockPatternViewListener = object : SfwLockPatternViewWrapperListener {
        override fun onPatternStart() {
            provisioningHistory.d(subTag, "onPatternStart")
            // Cancels a pending delayed clear from a wrong attempt, so the new drawing is not
            // wiped two seconds later.
            findViewById<View>(R.id.lock_pattern_view).removeCallbacks(clearPatternRunnable)
            updateViewInProgress()
        }

        override fun onPatternCleared() {
            provisioningHistory.d(subTag, "onPatternCleared")
            findViewById<View>(R.id.lock_pattern_view).removeCallbacks(clearPatternRunnable)
        }

        override fun onPatternCellAdded(pattern: List<*>?) {
        }

        override fun onPatternDetected(pattern: List<*>?) {
            when (uiStage) {
                Stage.NEED_TO_CONFIRM, Stage.CONFIRM_WRONG -> {
                    check(selectedPattern != null) { "selected pattern is null  in stage 'NEED_TO_CONFIRM'" }
                    // List equality compares the cells element by element, so the same cells drawn
                    // in another order count as wrong.
                    if (selectedPattern == pattern) {
                        updateStage(Stage.CHOICE_CONFIRMED)
                    } else {
                        updateStage(Stage.CONFIRM_WRONG)
                    }
                }

                // Only a SecurityException or IllegalArgumentException is caught; it is printed
                // and the stage is left as it was.
                Stage.INTRODUCTION, Stage.CHOICE_TOO_SHORT -> try {
                    // A pattern needs at least 4 cells
                    if (pattern!!.size < 4) {
                        // For example, a 3-cell drawing stays here and the header asks for 4
                        // cells, while a 4-cell drawing moves on to FIRST_CHOICE_VALID.
                        updateStage(Stage.CHOICE_TOO_SHORT)
                    } else {
                        // Copied so the stored choice does not share the list instance that the
                        // view passed in.
                        selectedPattern = ArrayList(pattern)
                        updateStage(Stage.FIRST_CHOICE_VALID)
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }

                else -> throw IllegalStateException("Unexpected stage $uiStage when " + "entering the pattern.")
            }
        }
    }

    /**
     * The left footer button's action comes from the current stage's leftMode, not from the button
     * itself.
     */
    val footerLeftButtonClickListener = View.OnClickListener {
        val leftMode = uiStage.leftMode
        when (leftMode) {
            LeftButtonMode.CANCEL -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            LeftButtonMode.RETRY -> {
                // RETRY drops the first choice and clears the drawing before going back to the
                // start.
                selectedPattern = null
                lockPatternViewWrapper.clearPattern(findViewById(R.id.lock_pattern_view))
                updateStage(Stage.INTRODUCTION)
            }

            else -> throw IllegalStateException(
                "left footer button pressed, but stage of " +
                        "$uiStage doesn't make sense"
            )
        }
    }

    val footerRightButtonClickListener = View.OnClickListener {
        when (uiStage.rightMode) {
            RightButtonMode.CONTINUE -> {
                updateStage(Stage.NEED_TO_CONFIRM)
            }

            RightButtonMode.CONFIRM -> {
                // Converts the confirmed pattern to bytes, then builds a String from them with the
                // platform default charset. The caller gets it as the "password" extra along with
                // RESULT_OK.
                val pwd = String(sfwLockPatternUtilsWrapper.patternToByteArray(selectedPattern as List<Any>))
                val intent = Intent()
                intent.putExtra("password", pwd)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // OK clears the drawing, resets the display mode and starts over at INTRODUCTION.
            RightButtonMode.OK -> {
                lockPatternViewWrapper.clearPattern(findViewById(R.id.lock_pattern_view))
                lockPatternViewWrapper.setDisplayMode(findViewById(R.id.lock_pattern_view), "Correct")
                updateStage(Stage.INTRODUCTION)
            }

            else -> {}
        }
    }

    /**
     * Posted with a delay after a wrong or too-short attempt, and removed when a new drawing
     * starts or the pattern is cleared.
     */
    private val clearPatternRunnable = Runnable {
        lockPatternViewWrapper.clearPattern(findViewById(R.id.lock_pattern_view))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the layout is inflated with the chosen theme.
        setTheme(getThemeResource())
        setContentView(R.layout.set_lock_pattern_activity)
        // The init calls look up views, so they must follow setContentView. initStage runs last
        // because updateStage needs the buttons and pattern view already set up.
        updateOrientation()
        initActionBar()
        initResources()
        initStage(savedInstanceState)
    }

    private fun getThemeResource(): Int {
        return if (get<ThemeUtil>().needWindowLightAttribute()) {
            R.style.LockTypeSettingActivityTheme_ColorPalette
        } else {
            R.style.LockTypeSettingActivityTheme
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // The stage is always saved; the pattern is saved only if one exists and converts without
        // an exception.
        savedInstanceState.putInt(KEY_UI_STAGE, uiStage.ordinal)
        if (selectedPattern != null) {
            try {
                savedInstanceState.putString(
                    KEY_PATTERN_CHOICE,
                    String(sfwLockPatternUtilsWrapper.patternToByteArray(selectedPattern as List<Any>))
                )
            } catch (e: IllegalArgumentException) {
                // If conversion fails, only the stage is saved, and the restored activity has a
                // null selectedPattern.
                provisioningHistory.e(subTag, "Exception : " + e.message)
            }
        }
    }

    private fun initStage(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start; otherwise the state saved by onSaveInstanceState is
        // restored.
        if (savedInstanceState == null) {
            // Callers can start directly at the confirm step with this extra, once a pattern is set.
            if (intent.getBooleanExtra("confirm_credentials", false) && selectedPattern != null) {
                updateStage(Stage.NEED_TO_CONFIRM)
            } else {
                updateStage(Stage.INTRODUCTION)
            }
        } else {
            val patternAsString: String? = savedInstanceState.getString(KEY_PATTERN_CHOICE)
            patternAsString?.let {
                // The reverse of the save step: the saved String is turned back into bytes with
                // the default charset, and the wrapper rebuilds the pattern from them.
                val patternAsBytes = it.toByteArray()
                selectedPattern = sfwLockPatternUtilsWrapper.byteArrayToPattern(patternAsBytes)
            }
            // getInt returns 0 when the key is missing, which maps to the first Stage constant.
            val stageId = savedInstanceState.getInt(KEY_UI_STAGE)
            // Goes through updateStage so the restored screen is redrawn exactly as for a live
            // transition.
            updateStage(Stage.values()[stageId])
        }
    }

    private fun initResources() {
        initPatternView()
        initNextButton()
        initPreviousButton()
        setDefaultTouchRecipient()
    }

    private fun initPatternView() {
        initPatternColor()

        initPatternViewSettings()
    }

    private fun initPatternColor() {
        lockPatternViewWrapper.setPatternColor(
            findViewById(R.id.lock_pattern_view),
            getColor(R.color.set_lock_pattern_view_regular_color_light),
            getColor(R.color.set_lock_pattern_view_success_color_light),
            getColor(R.color.set_lock_pattern_view_error_color_light)
        )
    }

    private fun initPatternViewSettings() {
        lockPatternViewWrapper.setFadePattern(findViewById(R.id.lock_pattern_view), false)
        lockPatternViewWrapper.setOnPatternListener(findViewById(R.id.lock_pattern_view), lockPatternViewListener)
        // On devices where the floating feature reports a DC motor for haptics, touch feedback is
        // switched off. Otherwise the view follows the setting reported by the lock pattern utils
        // wrapper.
        if (floatingFeatureWrapper.isUsingDCMotorForHaptic()) {
            lockPatternViewWrapper.setTactileFeedbackEnabled(findViewById(R.id.lock_pattern_view), false)
        } else {
            lockPatternViewWrapper.setTactileFeedbackEnabled(
                findViewById(R.id.lock_pattern_view),
                sfwLockPatternUtilsWrapper.isTactileFeedbackEnabled(this)
            )
        }
    }

    private fun initNextButton() {
        (get<FontScale>() as FontScaleImpl).setMaxFontScale(this, findViewById<AppCompatButton>(R.id.button_next))
        findViewById<AppCompatButton>(R.id.button_next).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.button_next).setOnClickListener(footerRightButtonClickListener)
    }

    private fun initPreviousButton() {
        (get<FontScale>() as FontScaleImpl).setMaxFontScale(this, findViewById<AppCompatButton>(R.id.button_previous))
        findViewById<AppCompatButton>(R.id.button_previous).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.button_previous).setOnClickListener(footerLeftButtonClickListener)
    }

    private fun setDefaultTouchRecipient() {
        // Passes the top layout and the pattern view to the touch recipient wrapper.
        defaultTouchRecepientWrapper.setDefaultTouchRecipient(
            findViewById(R.id.top_layout),
            findViewById(R.id.lock_pattern_view)
        )
    }

    /**
     * This is the only place uiStage changes. It is set before the views are refreshed, so later
     * listener calls see the new stage.
     */
    fun updateStage(stage: Stage) {
        val previousStage = uiStage
        uiStage = stage
        findViewById<TextView>(R.id.header_title).text = getHeaderTitle(stage)
        findViewById<TextView>(R.id.footer_text_view).text = getFooterText(stage)
        updatePreviousButton(stage)

        updateNextButton(stage)
        updateLockPatternView(stage)

        // Announces the header only on a real change. A second CONFIRM_WRONG in a row, or a
        // restore to INTRODUCTION, says nothing.
        if (previousStage != stage) {
            findViewById<TextView>(R.id.header_title).announceForAccessibility(findViewById<TextView>(R.id.header_title).text)
        }
    }

    /**
     * The left button is hidden for GONE; otherwise its text and enabled state come from the
     * stage's leftMode.
     */
    private fun updatePreviousButton(stage: Stage) {
        val leftMode = stage.leftMode
        when (leftMode) {
            LeftButtonMode.GONE -> {
                findViewById<AppCompatButton>(R.id.button_previous).visibility = View.GONE
            }

            else -> {
                findViewById<AppCompatButton>(R.id.button_previous).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.button_previous).text = getString(stage.leftMode.textResId)
                findViewById<AppCompatButton>(R.id.button_previous).isEnabled = stage.leftMode.enabled
            }
        }
    }

    private fun updateNextButton(stage: Stage) {
        findViewById<AppCompatButton>(R.id.button_next).text = getString(stage.rightMode.textResId)
        findViewById<AppCompatButton>(R.id.button_next).isEnabled = stage.rightMode.enabled
        // A disabled next button is dimmed to 0.4 alpha rather than hidden.
        findViewById<AppCompatButton>(R.id.button_next).alpha = getAlphaOnButtonNext(stage.rightMode.enabled)
    }

    private fun updateLockPatternView(stage: Stage) {
        if (stage.patternEnabled) {
            lockPatternViewWrapper.enableInput(findViewById(R.id.lock_pattern_view))
        } else {
            lockPatternViewWrapper.disableInput(findViewById(R.id.lock_pattern_view))
        }
        // The display mode is reset to "Correct" on every stage change. Only the two error stages
        // below switch it to "Wrong".
        lockPatternViewWrapper.setDisplayMode(findViewById(R.id.lock_pattern_view), "Correct")
        when (stage) {
            // The drawing is cleared at once when a new pattern is expected, but kept and shown as
            // wrong for two seconds after a failed attempt.
            Stage.INTRODUCTION, Stage.NEED_TO_CONFIRM -> {
                lockPatternViewWrapper.clearPattern(findViewById(R.id.lock_pattern_view))
            }

            Stage.CHOICE_TOO_SHORT, Stage.CONFIRM_WRONG -> {
                lockPatternViewWrapper.setDisplayMode(findViewById(R.id.lock_pattern_view), "Wrong")
                postClearPatternRunnable()
            }

            else -> {}
        }
    }

    private fun postClearPatternRunnable() {
        // Removing first leaves at most one pending clear, so the two seconds always count from
        // the latest error.
        findViewById<View>(R.id.lock_pattern_view).removeCallbacks(clearPatternRunnable)
        findViewById<View>(R.id.lock_pattern_view).postDelayed(
            clearPatternRunnable,
            2000L
        )
    }

    private fun getFooterText(stage: Stage): String {
        // The main stages carry no footer message (the earlier ones all gave -1, none), which
        // shows as empty text.
        return ""
    }

    private fun getHeaderTitle(stage: Stage): String {
        return when (stage) {
            Stage.CHOICE_TOO_SHORT -> {
                // The header's format argument 4 matches the minimum cell count checked in
                // onPatternDetected.
                getString(stage.headerMessage, 4)
            }
            else -> {
                getString(stage.headerMessage)
            }
        }
    }

    /**
     * Called when a drawing starts. It disables both footer buttons until the next updateStage
     * enables them again from the stage's modes.
     */
    fun updateViewInProgress() {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.lock_pattern_recording_in_progress)
        findViewById<TextView>(R.id.footer_text_view).text = ""
        findViewById<AppCompatButton>(R.id.button_previous).isEnabled = false
        findViewById<AppCompatButton>(R.id.button_next).isEnabled = false
    }

    private fun initActionBar() {
        val lockPatternTitle = get<SetupStringHelper>().lockPatternTitle
        // On tablets the lock pattern title is also set as the activity title; the custom action
        // bar view shows it in every case.
        if (deviceUtil.isTablet()) {
            title = lockPatternTitle
        }
        supportActionBar?.apply {
            displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            setCustomView(R.layout.lock_type_action_bar_layout)
            val title = customView.findViewById<TextView>(R.id.lock_type_actionbar_title)
            title.text = lockPatternTitle
            get<UiUtil>().updateMaxLinesOnActionBarTitle(title)
        }
    }

    private fun updateOrientation() {
        // Phones are fixed to portrait; tablets keep their default orientation.
        if (!deviceUtil.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun getAlphaOnButtonNext(enabled: Boolean): Float {
        return if (enabled) {
            1.0f
        } else {
            0.4f
        }
    }
}
