/*
 * Shows the backup settings screen, lets the user pick item categories, and starts and tracks a
 * cloud backup with a progress dialog. State flows out of CloudViewModel's LiveData into this
 * fragment. Backup information goes on to BackupFragmentViewModel, whose summaries come back as
 * preference text. Collecting and upload progress goes on to BackupProgressDialogViewModel, whose
 * events show, update or dismiss the dialog. The host activity, cast to
 * BottomButtonAndProgressCommand in onAttach, owns the bottom button; this fragment only toggles
 * it. The dialog model's hideDialog flag decides, on each onStart, whether the dialog is restored
 * or the cloud model is told it stays hidden.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.BackupRestoreState
import com.samsung.knox.securefolder.backuprestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.BackupFragmentViewModel
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.BackupProgressDialogViewModel
import com.samsung.knox.securefolder.backuprestore.ui.widget.BackupErrorDialog
import com.samsung.knox.securefolder.backuprestore.ui.widget.BackupProgressDialog
import com.samsung.knox.securefolder.backuprestore.ui.widget.BackupRestoreCancelDialog
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupFragment : PreferenceFragmentCompat(), BottomButtonAction, KoinComponent, Preference.OnPreferenceClickListener {

    /**
     * Log sink chosen by the "backupRestoreHistory" qualifier; lifecycle steps and results below
     * write to it, tagged with subTag.
     */
    private val history: History by inject(named("backupRestoreHistory"))
    private val saLogging: SALogging by inject()
    val subTag = javaClass.simpleName
    private val cloudViewModelStore: ViewModelStore by inject()
    val fragmentViewModel: BackupFragmentViewModel by viewModels()
    private val cloudViewModel: CloudViewModel by viewModel()
    private val progressDialogViewModel: BackupProgressDialogViewModel by viewModels()
    /**
     * Null before onAttach, after onDetach, or when the activity lacks the interface;
     * setEnableBottomButton uses a safe call, so button updates are silently dropped then.
     */
    private var command: BottomButtonAndProgressCommand? = null
    /**
     * Lazy because requireContext only works once the fragment is attached; the two listeners
     * declared further down are already set by then, since property initializers run at
     * construction.
     */
    private val backupProgressDialog: BackupProgressDialog by lazy {
        BackupProgressDialog(requireContext(), positiveClickListener, negativeClickListener)
    }
    private val cancelDialog: BackupRestoreCancelDialog by lazy {
        BackupRestoreCancelDialog(requireContext())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so an activity that does not implement the interface leaves command null
        // instead of throwing.
        command = activity as? BottomButtonAndProgressCommand
        if (command == null) {
            history.e(subTag, "onAttach command is not attached with activity")
        }
    }

    override fun onDetach() {
        super.onDetach()
        command = null
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.backup_settings)
        // Returning true from the change listener lets the switch keep the new value after the
        // toggle is forwarded to the fragment view model.
        findPreference<Preference>("switch_pref_auto_backup")?.let { autoBackupPreference ->
            autoBackupPreference.setOnPreferenceChangeListener { _, isEnabled ->
                autoBackup(isEnabled as Boolean)
                true
            }
        }
        // Click listeners only refresh the bottom button; checking and unchecking is still done by
        // the checkbox itself.
        setOnPreferenceClickListener(keyListForClicking)
        // Observers are registered before the two calls below, so the values those calls post are
        // reflected on screen.
        initObserver()
        fragmentViewModel.create()
        cloudViewModel.updateBackupInformation()
    }

    private fun setOnPreferenceClickListener(keyList: List<String>) {
        keyList.forEach { key ->
            val preference: Preference = findPreference(key) ?: return@forEach
            preference.onPreferenceClickListener = this
        }
    }

    private fun initObserver() {
        initFragmentViewModelObserver()
        initCloudViewModelObserver()
        initDialogViewModelObserver()
    }

    private fun initFragmentViewModelObserver() {
        fragmentViewModel.run {
            switchPrefAutoBackupSummary.observe(this@BackupFragment) {
                setSummary("switch_pref_auto_backup", it)
            }
            checkPrefContactsSummary.observe(this@BackupFragment) {
                setSummary("checkbox_pref_contacts", it)
            }

            checkPrefCalendarsSummary.observe(this@BackupFragment) {
                setSummary("checkbox_pref_calendars", it)
            }

            checkPrefPhotosSummary.observe(this@BackupFragment) {
                setSummary("checkbox_pref_photos", it)
            }

            checkPrefVideosSummary.observe(this@BackupFragment) {
                setSummary("checkbox_pref_videos", it)
            }

            checkPrefMusicSummary.observe(this@BackupFragment) {
                setSummary("checkbox_pref_music", it)
            }

            // This one key gets its title from the view model as well, and its summary arrives as
            // a Spannable through a separate setter.
            checkPrefSamsungNotesTitle.observe(this@BackupFragment) {
                setTitle("checkbox_pref_samsung_notes", it)
            }

            checkPrefSamsungNotesSummary.observe(this@BackupFragment) {
                setSummaryOnSamsungNotes("checkbox_pref_samsung_notes", it)
            }

            checkPrefDocumentsSummary.observe(this@BackupFragment) {
                setSummary("checkbox_pref_documents", it)
            }

            checkPrefAppsSummary.observe(this@BackupFragment) {
                setSummary("checkbox_pref_apps", it)
            }

            checkPrefSecureFolderSettingsSummary.observe(this@BackupFragment) {
                setSummary("checkbox_pref_secure_folder_settings", it)
            }

            checkAll.observe(this@BackupFragment, EventObserver { checkAll() })
        }
    }

    /**
     * Checks every child of the backup items category. Every child must be a CheckBoxPreference,
     * or the cast throws ClassCastException.
     */
    fun checkAll() {
        history.d(subTag, "checkAll")
        val categoryPreference = findPreference<PreferenceCategory>("pref_category_backup_items")
        if (categoryPreference == null) {
            history.w(subTag, "checkAll - PREF_CATEGORY_BACKUP_ITEMS is null")
            return
        }
        for (i in 0 until categoryPreference.preferenceCount) {
            val pref: CheckBoxPreference = categoryPreference.getPreference(i) as CheckBoxPreference
            pref.isChecked = true
        }
    }

    private fun initCloudViewModelObserver() {
        cloudViewModel.run {
            // Raw backup information goes to the fragment view model, which turns it into the
            // summary LiveData observed above.
            backupInformation.observe(this@BackupFragment) {
                fragmentViewModel.updateBackupInformation(it)
            }

            backupRestoreState.observe(this@BackupFragment) {
                updateBackupState(it)
            }

            collectingBackupItemName.observe(this@BackupFragment) {
                updateCollectingItemName(it)
            }

            uploadProgressData.observe(this@BackupFragment) {
                updateProgressData(it)
            }

            // Error, success and cancel arrive through EventObserver, so each outcome is handled
            // as a single event rather than as a stored state.
            backupError.observe(this@BackupFragment, EventObserver {
                onBackupError(it)
            })

            backupSuccess.observe(this@BackupFragment, EventObserver {
                onBackupSuccess(it)
            })

            backupCancel.observe(this@BackupFragment, EventObserver {
                onCancelSuccess()
            })
        }
    }

    private fun initDialogViewModelObserver() {
        progressDialogViewModel.run {
            show.observe(this@BackupFragment, EventObserver {
                // Dismisses when the event is false, the user chose to hide the dialog, or the
                // state is neither Backup nor Upload. For example, show(true) while the state is
                // Default still dismisses.
                if (!it || hideDialog || !needBackupProgressDialog()) {
                    backupProgressDialog.dismiss()
                } else {
                    backupProgressDialog.show()
                }
            })

            collectingItemName.observe(this@BackupFragment) {
                backupProgressDialog.collecting(it)
            }

            backingUpProgressData.observe(this@BackupFragment) {
                backupProgressDialog.backingUpData(it.currentSize, it.total)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the button, since the checkbox state or the backup state may have changed
        // while the fragment was paused.
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    override fun onStart() {
        super.onStart()
        history.d(subTag, "onStart hideDialog = ${progressDialogViewModel.hideDialog}")
        // A hidden dialog stays hidden: the cloud model is told so instead of being told the
        // fragment started.
        if (progressDialogViewModel.hideDialog) {
            cloudViewModel.hideDialog()
        } else {
            cloudViewModel.startFragment()
        }
        if (!progressDialogViewModel.hideDialog) {
            restartProgressDialog()
        }
    }

    /**
     * Clears hideDialog, then replays the cloud model's last cached value into the dialog model,
     * whose LiveData redraws the dialog. Backup replays the collecting name and Upload replays the
     * byte progress; any other state, including null, dismisses. Used from onStart and from a
     * notification tap.
     */
    private fun restartProgressDialog() {
        progressDialogViewModel.hideDialog = false
        when (cloudViewModel.backupRestoreState.value) {
            BackupRestoreState.Backup -> {
                val itemName = cloudViewModel.collectingBackupItemName.value
                if (itemName != null) {
                    progressDialogViewModel.updateCollectingItemName(itemName)
                }
            }
            BackupRestoreState.Upload -> {
                val progressData = cloudViewModel.uploadProgressData.value
                if (progressData != null) {
                    progressDialogViewModel.updateProgressData(progressData)
                }
            }
            else -> {
                progressDialogViewModel.dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with startFragment in onStart.
        cloudViewModel.stopFragment()
    }

    /**
     * Collects the checked item types and asks the cloud model to back them up; it does nothing
     * unless the fragment view model allows a backup.
     */
    override fun clickBottomButton() {
        history.d(subTag, "clickBottomButton")
        if (!fragmentViewModel.canBackup()) {
            return
        }

        val prefCategoryBackupItems =
            findPreference<PreferenceCategory>("pref_category_backup_items") ?: return
        // A set, so two keys that map to the same type are sent once.
        val itemTypeList = mutableSetOf<ItemType>()
        for (i in 0 until prefCategoryBackupItems.preferenceCount) {
            val checkBoxPreference =
                    prefCategoryBackupItems.getPreference(i) as CheckBoxPreference
            if (checkBoxPreference.isChecked) {
                val itemType = ItemType.getTypeFromPreferenceKey(checkBoxPreference.key)
                // A single unmapped key aborts the whole request; nothing is sent.
                if (itemType == ItemType.UNKNOWN) {
                    history.e(subTag, "clickBottomButton() - itemType is error!, preference key [${checkBoxPreference.key}]")
                    return
                }
                itemTypeList.add(itemType)
            }
        }
        cloudViewModel.backup(itemTypeList)
        // Reads the state again after backup() so the button is disabled as soon as the state
        // becomes Backup or Upload.
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    private val keyListForClicking = listOf(
            "checkbox_pref_contacts", "checkbox_pref_calendars",
            "checkbox_pref_photos", "checkbox_pref_videos",
            "checkbox_pref_music", "checkbox_pref_samsung_notes",
            "checkbox_pref_documents", "checkbox_pref_apps",
            "checkbox_pref_secure_folder_settings")

    override fun onPreferenceClick(preference: Preference): Boolean {
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        // Returning false leaves the click unconsumed, and the checkbox has already toggled by the
        // time this runs, so the recheck above sees the new state.
        return false
    }

    private fun autoBackup(isEnabled: Boolean) {
        fragmentViewModel.autoBackup(isEnabled)
    }

    /**
     * Hide action: sets hideDialog so later show events and the next onStart keep the dialog
     * dismissed, and informs the cloud model.
     */
    val positiveClickListener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        progressDialogViewModel.hideDialog = true
        cloudViewModel.hideDialog()
    }

    /**
     * Cancel action: shows the cancel dialog, which stays up until onCancelSuccess dismisses it
     * after the cloud model reports the cancel.
     */
    val negativeClickListener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        cancelDialog.show()
        cloudViewModel.cancelBackup()
    }

    /**
     * Re-enables the button and checkboxes, dismisses progress and refreshes backup information,
     * which returns through the backupInformation observer. isBiggerThanDefault selects the
     * message that takes "1" as its format argument.
     */
    fun onBackupSuccess(isBiggerThanDefault: Boolean) {
        history.i(subTag, "onBackupSuccess $isBiggerThanDefault")
        setEnableBottomButton(true)
        val toastMsg = if (isBiggerThanDefault) {
            requireContext().getString(
                    R.string.backup_complete_except_files_greater_than_1gb,
                    "1"
            )
        } else {
            requireContext().getString(R.string.backup_complete_toast)
        }
        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show()
        backupProgressDialog.dismiss()
        enableCheckboxPrefs()
        cloudViewModel.updateBackupInformation()
    }

    fun onBackupError(exception: BackupException) {
        history.e(subTag, "onBackupError exception is ${exception.type}")
        backupProgressDialog.dismiss()
        // A new error dialog is built for each failure from the exception.
        BackupErrorDialog(requireContext(), exception).show()
        enableCheckboxPrefs()
        // The button follows the current state rather than being forced on, so it stays off if no
        // item is checked.
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    fun onCancelSuccess() {
        history.i(subTag, "onCancelSuccess")
        cancelDialog.dismiss()
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        enableCheckboxPrefs()
        val cancelResultMsg: Int = R.string.backup_cancelled
        // The message is passed as a string resource id; Toast resolves it.
        Toast.makeText(context, cancelResultMsg, Toast.LENGTH_SHORT).show()
    }

    fun setTitle(preferenceKey: String, title: String) {
        findPreference<Preference>(preferenceKey)?.title = title
    }

    fun setSummary(preferenceKey: String, summary: String) {
        findPreference<Preference>(preferenceKey)?.summary = summary
    }

    /**
     * Takes a Spannable so styled summary text is kept.
     */
    fun setSummaryOnSamsungNotes(preferenceKey: String, summary: Spannable) {
        findPreference<Preference>(preferenceKey)?.summary = summary
    }

    /**
     * Looked up as TwoStatePreference, so it works for both the auto-backup switch and the item
     * checkboxes.
     */
    fun setChecked(preferenceKey: String, isChecked: Boolean) {
        findPreference<TwoStatePreference>(preferenceKey)?.isChecked = isChecked
    }

    private fun updateBackupState(backupState: BackupRestoreState) {
        history.d(subTag, "updateBackupState $backupState")
        when (backupState) {
            // Only Default dismisses the dialog here; showing it for other states is left to the
            // dialog model's show events.
            BackupRestoreState.Default -> progressDialogViewModel.dismiss()
            else -> {}
        }
        updateBottomButtonEnabled(backupState)
    }

    private fun updateCollectingItemName(itemName: String) {
        // Collecting names are forwarded only while the state is Backup, so a name that arrives
        // after the move to Upload is ignored.
        if (isBackup()) {
            progressDialogViewModel.updateCollectingItemName(itemName)
        }
    }

    private fun updateProgressData(progressData: BackupRestoreProgressData) {
        // Progress is forwarded only in the Upload state, for the same reason.
        if (isUpload()) {
            progressDialogViewModel.updateProgressData(progressData)
        }
    }

    private fun needBackupProgressDialog(): Boolean {
        // Non-short-circuit or; both checks are cheap reads of the same state value.
        return isBackup() or isUpload()
    }

    private fun isBackup(): Boolean {
        return cloudViewModel.backupRestoreState.value == BackupRestoreState.Backup
    }

    private fun isUpload(): Boolean {
        return cloudViewModel.backupRestoreState.value == BackupRestoreState.Upload
    }

    /**
     * Disabled when no item is checked, or while a backup is collecting or uploading; enabled
     * otherwise. For example, one box checked with state Upload gives disabled, and one box
     * checked with state Default or null gives enabled.
     */
    private fun updateBottomButtonEnabled(backupRestoreState: BackupRestoreState?) {
        when {
            !hasCheckedPreference() -> {
                setEnableBottomButton(false)
            }
            backupRestoreState == BackupRestoreState.Backup ||
                    backupRestoreState == BackupRestoreState.Upload -> {
                setEnableBottomButton(false)
            }
            else -> {
                setEnableBottomButton(true)
            }
        }
    }

    private fun hasCheckedPreference(): Boolean {
        // A missing category counts as nothing checked, so the button is disabled.
        val prefCategoryBackupItems =
                findPreference<PreferenceCategory>("pref_category_backup_items") ?: return false
        for (i in 0 until prefCategoryBackupItems.preferenceCount) {
            val checkBoxPreference =
                    prefCategoryBackupItems.getPreference(i) as CheckBoxPreference
            if (checkBoxPreference.isChecked) {
                return true
            }
        }
        return false
    }

    private fun setEnableBottomButton(enabled: Boolean) {
        // Forwarded to the host activity, which owns the bottom button.
        command?.setEnableBottomButton(enabled)
    }

    fun handleNotificationIntent(intent: Intent) {
        // Intents without the extra, or with it set to false, are ignored, so the dialog is
        // restored only for notification taps.
        if (!intent.getBooleanExtra("from_notification", false)) {
            history.w(subTag, "handleNotificationIntent value of EXTRA_FROM_NOTIFICATION is false")
            return
        }
        history.i(subTag, "handleNotificationIntent()")
        // Restoring also clears hideDialog, so a dialog the user hid earlier comes back.
        restartProgressDialog()
    }

    // View models of this fragment live in the injected, shared store
    override fun getViewModelStore(): ViewModelStore {
        return cloudViewModelStore
    }

    private fun enableCheckboxPrefs() {
        // Re-enables every item box after a backup ends by success, error or cancel; a missing
        // category makes it a no-op.
        val prefCategoryBackupItems = findPreference<PreferenceCategory>("pref_category_backup_items") ?: return
        for (i in 0 until prefCategoryBackupItems.preferenceCount) {
            val checkBoxPreference = prefCategoryBackupItems.getPreference(i) as CheckBoxPreference
            checkBoxPreference.isEnabled = true
        }
    }
}
