/*
 * A password confirmation screen for a Smart Switch restore, built on the base activity's
 * broadcast-on-destroy. onCreate passes the launching intent to the view model and defaults
 * userAction to the user-leave action, so any exit not otherwise marked reports that action. OK
 * hands the fragment's entry text to the view model, which reports success through an observed
 * event that supplies the bundle and switches the action to confirmed. Cancel and back open a
 * dialog whose delete choice switches the action to deleting restore data. The view model's
 * positiveButtonEnable event drives the bottom button's enabled state.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.BottomButtonAction
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.SmartSwitchPasswordConfirmViewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupPasswordConfirmActivity : BackupPasswordBaseActivity(),
        TextView.OnEditorActionListener {

    private val tag = BackupPasswordConfirmActivity::class.java.simpleName

    private val history: History by inject<History>(qualifier = named("backupRestoreHistory"))

    /**
     * Both overrides are lazy: the fragment is created once, and the title string is read from
     * resources on first access.
     */
    override val fragment: BackupPasswordConfirmFragment by lazy { BackupPasswordConfirmFragment() }
    override val title: String by lazy { readTitle() }

    private val activityViewModel: SmartSwitchPasswordConfirmViewModel by viewModels()

    private val positiveButtonAction = object : BottomButtonAction {
        override val buttonTitle: String by lazy { readOkButtonTitle() }
        override fun onClickButton() {
            onClickOk()
        }
    }

    /**
     * The negative button does not close the screen; it only opens the delete-or-keep dialog.
     */
    private val negativeButtonAction = object : BottomButtonAction {
        override val buttonTitle: String by lazy { readCancelButtonTitle() }
        override fun onClickButton() {
            showCancelDialog()
        }
    }

    private fun addBackPressedCallback() {
        // The callback is tied to this activity's lifecycle and replaces the default back
        // behaviour, so back shows the dialog instead of finishing.
        onBackPressedDispatcher.addCallback(this) {
            showCancelDialog()
        }
    }

    private fun initLayout() {
        setBottomButton(positiveButtonAction)
        setNegativeButton(negativeButtonAction)
    }

    private fun initObservers() {
        activityViewModel.positiveButtonEnable.observe(this, EventObserver(::onBottomButtonEnableChanged))
        activityViewModel.confirmSuccess.observe(this, EventObserver(::onConfirmSuccessEvent))
    }

    private fun onBottomButtonEnableChanged(enable: Boolean) {
        updateBottomButtonState(enable)
    }

    private fun onConfirmSuccessEvent(bundle: Bundle) {
        passwordConfirmSuccess(bundle)
    }

    /**
     * A fail status that has not been set yet counts as false.
     */
    private fun isPasswordFailStatus(): Boolean =
            activityViewModel.isPasswordFailStatus.value ?: false

    private fun readTitle() =
        resources.getString(R.string.confirm_secure_folder_password)

    private fun readOkButtonTitle() =
        resources.getString(R.string.ok)

    private fun readCancelButtonTitle() =
        resources.getString(R.string.cancel)

    internal fun onClickOk() {
        history.d(tag, "onClickOk()")

        // No result is returned here. A successful check arrives later through the confirmSuccess
        // observer, which calls passwordConfirmSuccess.
        val entryText = fragment.getEntryText()

        // Send log
        activityViewModel.sendOkButtonEventLog(isPasswordFailStatus())
        // Request password confirm
        activityViewModel.confirmPassword(entryText)
    }

    /**
     * Both fields must be set before finish(), because onDestroy broadcasts whatever they hold at
     * that moment.
     */
    private fun passwordConfirmSuccess(bundle: Bundle) {
        history.d(tag, "passwordConfirmSuccess()")

        smartSwitchRequest = bundle
        userAction = "ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED"
        finish()
    }

    private fun onCancelDialogDeleteClick(dialog: DialogInterface, which: Int) {
        // Send log
        activityViewModel.sendDialogDeleteButtonEventLog()
        // Request delete restore data
        sendDeleteRestoreData()
    }

    /**
     * Cancelling only logs the choice: the dialog closes, the activity stays open, and userAction
     * is unchanged.
     */
    private fun onCancelDialogCancelClick(dialog: DialogInterface, which: Int) {
        // Send log
        activityViewModel.sendDialogCancelButtonEventLog()

        history.d(tag, "showCancelDialog click cancel button")
    }

    private fun sendDeleteRestoreData() {
        history.d(tag, "sendDeleteRestoreData()")

        // This replaces the user-leave default. smartSwitchRequest is not touched, so the
        // broadcast carries the extras it already holds.
        userAction = "ACTION_SMART_SWITCH_DELETE_RESTORE_DATA"
        finish()
    }

    internal fun showCancelDialog() {
        history.d(tag, "showCancelDialog()")

        // Send log
        activityViewModel.sendCancelButtonEventLog(isPasswordFailStatus())

        // Because the dialog is cancelable, dismissing it by back or an outside tap runs neither
        // button callback, which leaves userAction as it was.
        AlertDialog.Builder(this).apply {
            setTitle(R.string.delete_restored_data_from_this_phone)
            setMessage(R.string.if_you_dont_phone)
            setCancelable(true)
            setPositiveButton(R.string.delete, this@BackupPasswordConfirmActivity::onCancelDialogDeleteClick)
            setNegativeButton(R.string.cancel, this@BackupPasswordConfirmActivity::onCancelDialogCancelClick)
        }.also {
            it.create()
            it.create().also { dialog ->
                dialog.show()
            }
        }
    }

    private fun updateBottomButtonState(enable: Boolean) {
        getActivityBinding().bottomButton.apply {
            isEnabled = enable
            isClickable = enable
            // Enabled draws at full opacity (1.0). Disabled dims to 0.4 and also stops clicks.
            alpha = if (isEnabled) 1.0f else 0.4f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addBackPressedCallback()
        activityViewModel.setSmartSwitchRequestIntent(intent)
        // This default covers every exit that neither confirms nor deletes, such as the home
        // button, onPause, or the base cancel broadcast.
        userAction = "ACTION_SMART_SWITCH_RESTORE_USER_LEAVE"

        initObservers()
        initLayout()
    }

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            // These three IME actions trigger OK only while the bottom button is enabled, but they
            // are reported as handled either way. Any other action returns false and gets the
            // default handling.
            EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                if (getActivityBinding().bottomButton.isEnabled) {
                    onClickOk()
                }
                return true
            }
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation finishes directly without the dialog, so the user-leave action is
            // broadcast.
            android.R.id.home -> {
                // Send log
                activityViewModel.sendHomeButtonEventLog(isPasswordFailStatus())

                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

}
