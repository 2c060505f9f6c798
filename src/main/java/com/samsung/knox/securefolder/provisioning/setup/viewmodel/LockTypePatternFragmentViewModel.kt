/*
 * Drives the pattern-lock setup screen as a stage machine: it picks the starting Stage from saved
 * state or the intent, maps each Stage's button modes and pattern flags onto either option-menu
 * items or dialog buttons, and turns drawn patterns into the next Stage. The view learns of
 * changes only through the LiveData objects exposed by the getters, using posted Event values for
 * stages and clicks. uiStage holds the current stage and changes only in the two
 * updateStageInternal methods or on restore. The view must call init before patterns or clicks
 * arrive, and apply each posted stage through one of the updateStageInternal methods.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternViewWrapper
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.util.LeftButtonMode
import com.samsung.knox.securefolder.provisioning.setup.util.RightButtonMode
import com.samsung.knox.securefolder.provisioning.setup.util.Stage
import java.util.ArrayList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockTypePatternFragmentViewModel : ViewModel(), KoinComponent {

    private val context: Context by inject()
    private val lockPatternViewWrapper: LockPatternViewWrapper by inject()
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    /**
     * History logger injected under a qualifier; each entry below is tagged with subTag.
     */
    private val provisioningHistory: History by inject(named("provisioningHistory"))

    private val subTag = "LockTypePatternFragmentViewModel"

    /**
     * Current stage, which onPatternDetected and the button handlers read. A newly posted stage is
     * not stored here until an updateStageInternal method applies it.
     */
    var uiStage: Stage = Stage.INTRODUCTION

    // Live data objects to communicate with view
    val clearPatternPosted = MutableLiveData<Event<Unit>>()
    /**
     * Posted only when an updateStageInternal call actually changes uiStage, so re-applying the
     * same stage stays silent.
     */
    val announceForAccessibility = MutableLiveData<Event<Unit>>()
    private val updateStageNeeded = MutableLiveData<Event<Stage>>()
    private val selectedPatternUpdated = MutableLiveData<List<*>>()
    private var warningText = MutableLiveData<String>()

    private val onRetryClicked = MutableLiveData<Event<Unit>>()
    private val onCancelClicked = MutableLiveData<Event<Unit>>()
    private val onContinueClicked = MutableLiveData<Event<Unit>>()
    private val onConfirmClicked = MutableLiveData<Event<Unit>>()
    private val onOkClicked = MutableLiveData<Event<Unit>>()

    private val addMenuPortraitMode = MutableLiveData<Event<Unit>>()
    private val addMenuLandscapeMode = MutableLiveData<Event<Unit>>()

    /**
     * Filled on restore from saved state and read on a fresh start to decide whether confirmation
     * can begin.
     */
    var selectedPattern: List<*>? = null

    /**
     * postValue delivers later on the main thread, so uiStage is not yet changed when this
     * returns, except on restore, where it is assigned directly.
     */
    private fun initStage(savedInstanceState: Bundle?, intent: Intent, lockPatternView: View) {
        provisioningHistory.i(subTag, "initStage()")

        // A fresh start picks the first stage from the intent extra (confirm needs a chosen pattern),
        // and restoring from saved state ignores that extra.
        if (savedInstanceState == null) {
            val confirmingCredentials = intent.getBooleanExtra("confirm_credentials", false)

            if (confirmingCredentials && selectedPattern != null) {
                updateStageNeeded.postValue(Event(Stage.NEED_TO_CONFIRM))
            } else {
                updateStageNeeded.postValue(Event(Stage.INTRODUCTION))
            }
        } else {
            // The saved string becomes bytes with Kotlin's default UTF-8 before decoding; with no
            // saved pattern, selectedPattern keeps its current value.
            savedInstanceState.getString("chosenPattern")?.let {
                selectedPattern = lockPatternUtilsWrapper.byteArrayToPattern(
                    it.toByteArray()
                )
                selectedPatternUpdated.postValue(selectedPattern)
            }

            // getInt returns 0 when the key is missing, which selects the first Stage constant; an
            // index outside the enum range throws.
            val stageToRestore = savedInstanceState.getInt("uiStage")
            // Because uiStage already equals the restored stage, a later updateStageInternal call
            // with that stage posts no accessibility event.
            uiStage = Stage.values()[stageToRestore]
            updateStageNeeded.postValue(Event(uiStage))
        }
    }

    private fun initWarningText() {
        // The warning depends on whether reset with Samsung account is enabled for the Secure Folder user
        personaManagerUtil.getSecureFolderId {
            // A value of 0 selects the "off" warning, and any other value selects the "on"
            // warning. postValue lets this run from whatever thread invokes the callback.
            val toDisplay =
                if (samsungAccountUtil.getResetWithSamsungAccount(it) == 0) {
                    context.getString(R.string.pattern_warning_text_reset_sa_off)
                } else {
                    context.getString(R.string.pattern_warning_text_reset_sa_on)
                }

            warningText.postValue(toDisplay)
        }
    }

    /**
     * Only the next button is dimmed this way; the previous button changes its enabled flag but
     * not its alpha.
     */
    private fun getAlphaOnButtonNext(enabled: Boolean): Float {
        return if (enabled) {
            1f
        } else {
            0.4f
        }
    }

    /**
     * Title and enabled state both come from the stage's rightMode; visibility is never changed
     * here.
     */
    private fun updateNextButtonForOptionMenu(stage: Stage, continueOptionItem: MenuItem) {
        continueOptionItem.title = context.getString(stage.rightMode.textResId)
        continueOptionItem.isEnabled = stage.rightMode.enabled
    }

    private fun updateNextButtonForAlertDialog(stage: Stage, bottomNextButton: Button) {
        bottomNextButton.text = context.getString(stage.rightMode.textResId)
        bottomNextButton.isEnabled = stage.rightMode.enabled
        bottomNextButton.alpha = getAlphaOnButtonNext(stage.rightMode.enabled)
    }

    /**
     * GONE only hides the item, leaving its old title and enabled state. Other modes make it
     * visible again and refresh both from leftMode.
     */
    private fun updatePreviousButtonForOptionMenu(stage: Stage, previousOptionItem: MenuItem) {
        when (stage.leftMode) {
            LeftButtonMode.GONE -> previousOptionItem.isVisible = false
            else -> {
                previousOptionItem.isVisible = true
                previousOptionItem.title = context.getString(stage.leftMode.textResId)
                previousOptionItem.isEnabled = stage.leftMode.enabled
            }
        }
    }

    private fun updatePreviousButtonForAlertDialog(stage: Stage, bottomPreviousButton: Button) {
        when (stage.leftMode) {
            LeftButtonMode.GONE -> bottomPreviousButton.visibility = View.GONE
            else -> {
                bottomPreviousButton.visibility = View.VISIBLE
                bottomPreviousButton.text = context.getString(stage.leftMode.textResId)
                bottomPreviousButton.isEnabled = stage.leftMode.enabled
            }
        }
    }

    /**
     * The mode is first reset to "Correct". Only the too-short and wrong-confirm stages then
     * switch it to "Wrong" and ask the view to clear the pattern through an event. Stages in the
     * else branch keep the pattern as drawn.
     */
    private fun updateLockPatternView(stage: Stage, lockPatternView: View) {
        if (stage.patternEnabled) {
            lockPatternViewWrapper.enableInput(lockPatternView)
        } else {
            lockPatternViewWrapper.disableInput(lockPatternView)
        }
        lockPatternViewWrapper.setDisplayMode(lockPatternView, "Correct")

        when (stage) {
            Stage.NEED_TO_CONFIRM,
            Stage.INTRODUCTION
            -> lockPatternViewWrapper.clearPattern(lockPatternView)
            Stage.CHOICE_TOO_SHORT,
            Stage.CONFIRM_WRONG
            -> {
                lockPatternViewWrapper.setDisplayMode(lockPatternView, "Wrong")
                // Set with value rather than postValue, so observers receive it immediately; this
                // must run on the main thread.
                clearPatternPosted.value = Event(Unit)
            }
            else -> {}
        }
    }

    /**
     * Both steps only post results, so the view must observe the LiveData getters to see the
     * warning text and the first stage.
     */
    fun init(savedInstanceState: Bundle?, intent: Intent, lockPatternView: View) {
        provisioningHistory.i(subTag, "init()")
        initWarningText()
        initStage(savedInstanceState, intent, lockPatternView)
    }

    fun getUpdateStageNeeded() = updateStageNeeded

    fun getSelectedPatternUpdated() = selectedPatternUpdated

    fun getWarningText() = warningText

    fun getOnRetryClicked() = onRetryClicked

    fun getOnCancelClicked() = onCancelClicked

    fun getOnContinueClicked() = onContinueClicked

    fun getOnConfirmClicked() = onConfirmClicked

    fun getOnOkClicked() = onOkClicked

    /**
     * The argument 4 fills the header's format slot and matches the minimum length checked in
     * onPatternDetected.
     */
    fun getHeaderTitle(stage: Stage): String {
        return when (stage) {
            Stage.CHOICE_TOO_SHORT -> context.getString(
                stage.headerMessage,
                4
            )
            else -> context.getString(stage.headerMessage)
        }
    }

    fun isOrientationLandscape(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun getAddMenuPortraitMode() = addMenuPortraitMode

    fun getAddMenuLandscapeMode() = addMenuLandscapeMode

    /**
     * Orientations other than portrait or landscape post nothing, so no menu is added.
     */
    fun addMenuItem() {
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> addMenuPortraitMode.postValue(Event(Unit))
            Configuration.ORIENTATION_LANDSCAPE -> addMenuLandscapeMode.postValue(Event(Unit))
        }
    }

    /**
     * Maps the top menu items onto dialog button constants so menu and dialog share one click
     * path. Unknown ids return false, leaving the click unhandled.
     */
    fun menuItemClick(itemId: Int): Boolean {
        if (itemId == R.id.previous_top) {
            return onClickMenuItem(DialogInterface.BUTTON_NEGATIVE)
        } else if (itemId == R.id.continue_top) {
            return onClickMenuItem(DialogInterface.BUTTON_POSITIVE)
        }
        return false
    }

    /**
     * Returns true for any button type, even one that triggers no action.
     */
    fun onClickMenuItem(buttonType: Int): Boolean {
        when (buttonType) {
            DialogInterface.BUTTON_NEGATIVE -> onLeftButtonClick()
            DialogInterface.BUTTON_POSITIVE -> onRightButtonClick()
        }
        return true
    }

    /**
     * Stages whose left mode is neither RETRY nor CANCEL, GONE included, throw, so the view must
     * not route clicks to a hidden button.
     */
    fun onLeftButtonClick() {
        when (uiStage.leftMode) {
            LeftButtonMode.RETRY -> onRetryClicked.value = Event(Unit)
            LeftButtonMode.CANCEL -> onCancelClicked.value = Event(Unit)
            else -> throw IllegalStateException("left footer button pressed, but stage of $uiStage doesn't make sense")
        }
    }

    /**
     * Right modes other than CONTINUE, CONFIRM and OK are ignored without error.
     */
    fun onRightButtonClick() {
        when (uiStage.rightMode) {
            RightButtonMode.CONTINUE-> onContinueClicked.value = Event(Unit)
            RightButtonMode.CONFIRM -> onConfirmClicked.value = Event(Unit)
            RightButtonMode.OK -> onOkClicked.value = Event(Unit)
            else -> {}
        }
    }

    /**
     * Acts on uiStage, so a stage that was posted but not yet applied has no effect here. For
     * example, a 3-dot pattern in INTRODUCTION posts CHOICE_TOO_SHORT, and a 4-dot pattern posts a
     * copy of the list and then FIRST_CHOICE_VALID.
     */
    fun onPatternDetected(pattern: List<*>, selectedInputPattern: List<*>?) {
        provisioningHistory.i(subTag, "onPatternDetected()")
        when (uiStage) {
            Stage.INTRODUCTION,
            Stage.CHOICE_TOO_SHORT -> {
                provisioningHistory.i(subTag, "onPatternDetected() - INTRODUCTION or CHOICE_TOO_SHORT stage")
                if (pattern.size < 4) {
                    updateStageNeeded.postValue(Event(Stage.CHOICE_TOO_SHORT))
                } else {
                    // Posts a new ArrayList copy, so later changes to the caller's list do not
                    // alter the pattern sent to observers. The selectedPattern field itself is not
                    // set here.
                    selectedPatternUpdated.postValue(ArrayList(pattern))
                    updateStageNeeded.postValue(Event(Stage.FIRST_CHOICE_VALID))
                }
            }
            Stage.NEED_TO_CONFIRM,
            Stage.CONFIRM_WRONG -> {
                if (selectedInputPattern == null) {
                    throw IllegalStateException("selected pattern is null  in stage 'NEED_TO_CONFIRM'")
                }

                // List equality compares elements in order, so the same dots drawn in a different
                // order count as wrong.
                if (selectedInputPattern == pattern) {
                    updateStageNeeded.postValue(Event(Stage.CHOICE_CONFIRMED))
                } else {
                    updateStageNeeded.postValue(Event(Stage.CONFIRM_WRONG))
                }
            }
            else -> throw IllegalStateException("Unexpected stage $uiStage when entering the pattern.")
        }
    }

    /**
     * Widgets are refreshed first, and uiStage is updated afterwards, so the comparison below sees
     * the stage that was shown before.
     */
    fun updateStageInternalForOptionMenu(
        stage: Stage,
        previousOptionItem: MenuItem,
        continueOptionItem: MenuItem,
        lockPatternView: View
    ) {
        updatePreviousButtonForOptionMenu(stage, previousOptionItem)
        updateNextButtonForOptionMenu(stage, continueOptionItem)
        updateLockPatternView(stage, lockPatternView)

        if (uiStage != stage) {
            uiStage = stage
            announceForAccessibility.postValue(Event(Unit))
        }
    }

    /**
     * Same flow as the option-menu variant, but it drives dialog buttons, dims the next button
     * through alpha and logs the call.
     */
    fun updateStageInternalForAlertDialog(
        stage: Stage,
        bottomPreviousButton: Button,
        bottomNextButton: Button,
        lockPatternView: View
    ) {
        provisioningHistory.i(subTag, "updateStageInternalForAlertDialog()")
        updatePreviousButtonForAlertDialog(stage, bottomPreviousButton)
        updateNextButtonForAlertDialog(stage, bottomNextButton)
        updateLockPatternView(stage, lockPatternView)

        if (uiStage != stage) {
            uiStage = stage
            announceForAccessibility.postValue(Event(Unit))
        }
    }

    /**
     * Draws the chosen pattern in "Correct" mode, then invalidates the view so it redraws with the
     * new pattern.
     */
    fun setPatternVisibility(lockPatternView: View, selectedPattern: List<*>) {
        lockPatternViewWrapper.setPattern(lockPatternView, "Correct", selectedPattern)
        lockPatternView.invalidate()
    }
}
