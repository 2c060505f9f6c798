/*
 * Shows a backup settings screen with a category of checkbox items, an auto-backup switch, and a
 * bottom button, hosted by the activity, that starts a cloud backup. Checkbox states are pushed to
 * CloudViewModel as auto-backup choices. CloudViewModel's state, progress, error, success and
 * cancel streams drive a progress dialog, routed through BackupProgressDialogViewModel, and the
 * bottom button's enabled state. BackupFragmentViewModel supplies titles and summaries and can ask
 * for every item to be checked. The button is recomputed from the checked items and the backup
 * state on clicks, on resume and on each state change, so it stays off while Backup or Upload
 * runs.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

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
import com.samsung.knox.common.constant.ViewModelStoreType
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupFragmentViewModel
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupProgressDialogViewModel
import com.samsung.knox.securefolder.backupandrestore.ui.widget.BackupErrorDialog
import com.samsung.knox.securefolder.backupandrestore.ui.widget.BackupProgressDialog
import com.samsung.knox.securefolder.backupandrestore.ui.widget.BackupRestoreCancelDialog
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupFragment : PreferenceFragmentCompat(),
    BottomButtonAction,
    KoinComponent,
    Preference.OnPreferenceClickListener {
    private val subTag = "BackupFragment"
    /**
     * Receives every log line this screen writes, tagged with subTag.
     */
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val saLogging: SALogging by inject()
    /**
     * The injected store replaces the fragment's own, so ViewModels obtained with this fragment as
     * owner are kept in that shared store rather than in one tied to this fragment instance.
     */
    override val viewModelStore: ViewModelStore by inject(qualifier = named(ViewModelStoreType.Single))
    val packageManagerHelper: PackageManagerHelper by inject()
    val fragmentViewModel by viewModels<BackupFragmentViewModel>()
    private val cloudViewModel by viewModel<CloudViewModel>()
    private val progressDialogViewModel by viewModels<BackupProgressDialogViewModel>()
    /**
     * Lazy, so it is built on first use after attach, when requireContext() succeeds and the click
     * listeners declared further down are already initialized.
     */
    private val backupProgressDialog by lazy {
        BackupProgressDialog(
            requireContext(),
            positiveClickListener,
            negativeClickListener
        )
    }
    private val cancelDialog by lazy {
        BackupRestoreCancelDialog(requireContext())
    }
    /**
     * Only these checkbox keys get the click listener; the auto-backup switch is handled by its
     * own change listener instead.
     */
    private val keyListForClicking = listOf(
        "checkbox_pref_contacts",
        "checkbox_pref_calendars",
        "checkbox_pref_photos",
        "checkbox_pref_videos",
        "checkbox_pref_music",
        "checkbox_pref_samsung_notes",
        "checkbox_pref_documents",
        "checkbox_pref_apps",
        "checkbox_pref_secure_folder_settings"
    )
    /**
     * Set in onAttach from the activity and cleared in onDetach, so bottom-button calls become
     * no-ops while detached.
     */
    private var command: BottomButtonAndProgressCommand? = null

    override fun onCreatePreferences(savedInstateState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.backup_settings)
        // newValue is the switch's new state; returning true lets the preference store it.
        findPreference<Preference>("switch_pref_auto_backup")?.setOnPreferenceChangeListener { _, newValue ->
            val isAutoBackup = newValue as Boolean
            autoBackup(isAutoBackup)
            true
        }
        // The order matters: unavailable items are disabled and unchecked first, then all checkbox
        // states are pushed as auto-backup choices, so the pushed values already reflect that
        // unchecking.
        setOnPreferenceClickListener(keyListForClicking)
        setEnablePreference()
        setPreferenceForAutoBackup()
        // Observers are registered before create() and the first information request, so the
        // values those calls produce reach the screen.
        initObserver()
        fragmentViewModel.create()
        cloudViewModel.updateBackupInformation()
    }

    private fun initObserver() {
        initFragmentViewModelObserver()
        initCloudViewModelObserver()
        initDialogViewModelObserver()
    }

    private fun autoBackup(checked: Boolean) =
        fragmentViewModel.autoBackup(checked)

    private fun initCloudViewModelObserver() {
        cloudViewModel.backupInformation.observe(this) {
            // Each new backup information value is passed to the fragment view model, which turns
            // it into the summaries observed below.
            fragmentViewModel.updateBackupInformation(it)
        }
        cloudViewModel.backupRestoreState.observe(this, ::updateBackupState)
        cloudViewModel.collectingBackupItemName.observe(this, ::updateCollectingItemName)
        cloudViewModel.uploadProgressData.observe(this, ::updateProgressData)
        cloudViewModel.backupError.observe(this, EventObserver(::onBackupError))
        cloudViewModel.backupSuccess.observe(this, EventObserver(::onBackupSuccess))
        cloudViewModel.backupCancel.observe(this, EventObserver {
            onCancelSuccess()
        })
    }

    private fun updateCollectingItemName(name: String) {
        // Item names are forwarded only during the Backup phase, so a late emission during another
        // phase does not reach the dialog.
        if (isBackup()) {
            progressDialogViewModel.updateCollectingItemName(name)
        }
    }

    private fun updateProgressData(data: BackupRestoreProgressData) {
        // Likewise, progress is forwarded only in the Upload phase.
        if (isUpload()) {
            progressDialogViewModel.updateProgressData(data)
        }
    }

    private fun onBackupError(exception: BackupException) {
        // On failure the service is stopped, the progress dialog replaced by an error dialog, and
        // the items unlocked; the button is then recomputed from the current state and checked
        // items.
        history.e(subTag, "onBackupError exception is ${exception.type}")
        cloudViewModel.stopCloudService()
        backupProgressDialog.dismiss()
        BackupErrorDialog(requireContext(), exception).show()
        enableCheckboxPrefs()
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    private fun onBackupSuccess(partialComplete: Boolean) {
        history.i(subTag, "onBackupSuccess $partialComplete")
        // Unlike the error path, the button is enabled directly here, without checking whether any
        // item is still checked.
        cloudViewModel.stopCloudService()
        setEnableBottomButton(true)
        val content = if (partialComplete) {
            // When partialComplete is true, the partial-complete message is used with "1"
            // formatted into it; otherwise the plain completion text.
            requireContext().getString(
                R.string.backup_complete_except_files_greater_than_1gb,
                "1"
            )
        } else {
            requireContext().getString(R.string.backup_complete_toast)
        }
        Toast.makeText(
            context, content, Toast.LENGTH_SHORT
        ).show()
        backupProgressDialog.dismiss()
        enableCheckboxPrefs()
        // Requesting fresh information flows back through the backupInformation observer and
        // updates the item summaries.
        cloudViewModel.updateBackupInformation()
    }

    private fun onCancelSuccess() {
        history.i(subTag, "onCancelSuccess")
        cloudViewModel.stopCloudService()
        // Closes the dialog that the negative button of the progress dialog opened before asking
        // for cancellation.
        cancelDialog.dismiss()
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        enableCheckboxPrefs()
        Toast.makeText(
            context,
            R.string.backup_cancelled,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun initDialogViewModelObserver() {
        progressDialogViewModel.show.observe(this, EventObserver { flag ->
            if (flag && !progressDialogViewModel.hideDialog && needBackupProgressDialog()) {
                backupProgressDialog.show()
            } else {
                backupProgressDialog.dismiss()
            }
        })
        progressDialogViewModel.collectingItemName.observe(this) {
            backupProgressDialog.collecting(it)
        }
        progressDialogViewModel.backingUpProgressData.observe(this) {
            // The dialog gets the current size and the total from each progress value.
            backupProgressDialog.backingUpData(it.currentSize, it.total)
        }
    }

    private fun initFragmentViewModelObserver() {
        fragmentViewModel.switchPrefAutoBackupSummary.observe(this) {
            // The casts assume each summary and title stream carries a String; the notes summary
            // is a Spannable and goes through its own setter.
            setSummary("switch_pref_auto_backup", it as String)
        }
        fragmentViewModel.checkPrefContactsSummary.observe(this) {
            setSummary("checkbox_pref_contacts", it as String)
        }
        fragmentViewModel.checkPrefCalendarsSummary.observe(this) {
            setSummary("checkbox_pref_calendars", it as String)
        }
        fragmentViewModel.checkPrefPhotosSummary.observe(this) {
            setSummary("checkbox_pref_photos", it as String)
        }
        fragmentViewModel.checkPrefVideosSummary.observe(this) {
            setSummary("checkbox_pref_videos", it as String)
        }
        fragmentViewModel.checkPrefMusicSummary.observe(this) {
            setSummary("checkbox_pref_music", it as String)
        }
        fragmentViewModel.checkPrefSamsungNotesTitle.observe(this) {
            setTitle("checkbox_pref_samsung_notes", it as String)
        }
        fragmentViewModel.checkPrefSamsungNotesSummary.observe(this) {
            setSummaryOnSamsungNotes("checkbox_pref_samsung_notes", it)
        }
        fragmentViewModel.checkPrefDocumentsSummary.observe(this) {
            setSummary("checkbox_pref_documents", it as String)
        }
        fragmentViewModel.checkPrefAppsSummary.observe(this) {
            setSummary("checkbox_pref_apps", it as String)
        }
        fragmentViewModel.checkPrefSecureFolderSettingsSummary.observe(this) {
            setSummary("checkbox_pref_secure_folder_settings", it as String)
        }
        fragmentViewModel.checkAll.observe(this, EventObserver {
            checkAll()
        })
    }

    /**
     * Backup starts the cloud service and Default closes the progress dialog; other states only
     * refresh the button.
     */
    private fun updateBackupState(state: BackupRestoreState) {
        history.d(subTag, "updateBackupState $state")
        when (state) {
            BackupRestoreState.Backup -> cloudViewModel.startCloudService()
            BackupRestoreState.Default -> progressDialogViewModel.dismiss()
            else -> {
                // Do nothing
            }
        }
        updateBottomButtonEnabled(state)
    }

    private fun enableCheckboxPrefs() {
        // Every child of this category is cast to CheckBoxPreference, so it must hold only
        // checkboxes; a missing category makes this a no-op.
        val preferenceGroup = findPreference<PreferenceCategory>("pref_category_backup_items") ?: return
        for (i in 0 until preferenceGroup.preferenceCount) {
            val preference = preferenceGroup.getPreference(i) as CheckBoxPreference
            preference.isEnabled = true
        }
    }

    private fun checkAll() {
        history.d(subTag, "checkAll")
        val preferenceGroup = findPreference<PreferenceCategory>("pref_category_backup_items")
        if (preferenceGroup == null) {
            history.w(subTag, "checkAll - PREF_CATEGORY_BACKUP_ITEMS is null")
            return
        }
        // Each enabled item is marked checked and its state pushed to cloudViewModel, keeping the
        // stored auto-backup choices in step with the UI.
        for (i in 0 until preferenceGroup.preferenceCount) {
            val preference = preferenceGroup.getPreference(i) as CheckBoxPreference
            // Disabled items keep their current checked state, yet their value is still pushed
            // below.
            if (preference.isEnabled) {
                preference.isChecked = true
            }
            cloudViewModel.setAutoBackupItemPreference(preference.key, preference.isChecked)
        }
    }

    private fun hasCheckedPreference(): Boolean {
        // A missing category counts as nothing checked, which keeps the bottom button disabled.
        val preferenceGroup = findPreference<PreferenceCategory>("pref_category_backup_items") ?: return false
        for (i in 0 until preferenceGroup.preferenceCount) {
            val preference = preferenceGroup.getPreference(i) as CheckBoxPreference
            if (preference.isChecked) {
                return true
            }
        }
        return false
    }

    private fun isBackup() = cloudViewModel.backupRestoreState.value == BackupRestoreState.Backup

    private fun isUpload() = cloudViewModel.backupRestoreState.value == BackupRestoreState.Upload

    /**
     * Uses the non-short-circuit or, so both state reads run; the result is true only in Backup or
     * Upload.
     */
    private fun needBackupProgressDialog() = isBackup() or isUpload()

    /**
     * Exposes the listener that hides the progress dialog.
     */
    fun getPositiveClickListener() = positiveClickListener

    /**
     * Any checked item is required first. With one item checked, Upload or Backup disables the
     * button, while Default, any other state or a still-null state enables it.
     */
    private fun updateBottomButtonEnabled(state: BackupRestoreState?) {
        if (!hasCheckedPreference()) {
            setEnableBottomButton(false)
            return
        }
        when (state) {
            BackupRestoreState.Backup,
            BackupRestoreState.Upload -> setEnableBottomButton(false)
            else -> setEnableBottomButton(true)
        }
    }

    private val positiveClickListener = DialogInterface.OnClickListener { dialog, _ ->
        saLogging.insertEventLog("430", "4309")
        dialog.dismiss()
        progressDialogViewModel.hideDialog = true
    }

    private val negativeClickListener = DialogInterface.OnClickListener { dialog, _ ->
        saLogging.insertEventLog("430", "4308")
        dialog.dismiss()
        cancelDialog.show()
        cloudViewModel.cancelBackup()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without an activity implementing the command interface, command stays null and the
        // bottom button cannot be changed from here.
        if (activity is BottomButtonAndProgressCommand) {
            command = activity as BottomButtonAndProgressCommand
        } else {
            history.e(subTag, "onAttach command is not attached with activity")
        }
    }

    override fun onDetach() {
        super.onDetach()
        command = null
    }

    override fun onResume() {
        super.onResume()
        // The button is refreshed on each resume, because the state may have changed while the
        // screen was not in front.
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        cloudViewModel.controlCloudService()
    }

    override fun onStart() {
        super.onStart()
        history.d(subTag, "onStart hideDialog = ${progressDialogViewModel.hideDialog}")
        // A dialog the user hid stays hidden when the screen becomes visible again.
        if (progressDialogViewModel.hideDialog) {
            return
        }
        restartProgressDialog()
    }

    fun handleNotificationIntent(intent: Intent) {
        // A missing extra reads as false, so only intents that explicitly carry it reopen the
        // dialog.
        val isValueFromNotification = intent.getBooleanExtra("from_notification", false)
        if (!isValueFromNotification) {
            history.w(subTag, "handleNotificationIntent value of EXTRA_FROM_NOTIFICATION is $isValueFromNotification")
            return
        }
        history.i(subTag, "handleNotificationIntent()")
        restartProgressDialog()
    }

    private fun restartProgressDialog() {
        // Clears the hidden flag, then replays the latest item name or progress into the dialog
        // view model for the current phase; if that latest value is still null it returns without
        // an update, and any other state closes the dialog.
        progressDialogViewModel.hideDialog = false
        when (cloudViewModel.backupRestoreState.value) {
            BackupRestoreState.Backup -> {
                val itemName = cloudViewModel.collectingBackupItemName.value ?: return
                progressDialogViewModel.updateCollectingItemName(itemName)
            }
            BackupRestoreState.Upload -> {
                val data = cloudViewModel.uploadProgressData.value ?: return
                progressDialogViewModel.updateProgressData(data)
            }
            else -> {
                progressDialogViewModel.dismiss()
            }
        }
    }

    override fun clickBottomButton() {
        history.d(subTag, "clickBottomButton")
        saLogging.insertEventLog("430", "4302")
        // The fragment view model can veto the backup before any items are read.
        if (!fragmentViewModel.canBackup()) {
            return
        }
        val preferenceGroup = findPreference<PreferenceCategory>("pref_category_backup_items") ?: return
        val itemTypeSet = mutableSetOf<ItemType>()
        for (i in 0 until preferenceGroup.preferenceCount) {
            val preference = preferenceGroup.getPreference(i) as CheckBoxPreference
            if (preference.isChecked) {
                // One unknown key aborts the whole backup without calling backup(); for example,
                // contacts and photos checked give a set of two types. With nothing checked the
                // set is empty, a case in which the button is normally kept disabled.
                val itemType = ItemType.getTypeFromPreferenceKey(preference.key)
                if (itemType == ItemType.UNKNOWN) {
                    history.e(subTag, "clickBottomButton() - itemType is error!, preference key [${preference.key}]")
                    return
                }
                itemTypeSet.add(itemType)
            }
        }
        cloudViewModel.backup(itemTypeSet)
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    private fun setEnableBottomButton(enable: Boolean) {
        // Safe to call before attach or after detach: a null command makes it a no-op.
        command?.setEnableBottomButton(enable)
    }

    /**
     * The checkbox has already toggled when this runs, so isChecked is the new value; returning
     * false lets the default click handling continue.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        if (preference is CheckBoxPreference) {
            cloudViewModel.setAutoBackupItemPreference(preference.key, preference.isChecked)
        }
        return false
    }

    private fun setOnPreferenceClickListener(prefList: List<String>) {
        for (pref in prefList) {
            val preference = findPreference<Preference>(pref)
            preference?.setOnPreferenceClickListener(this)
        }
    }

    private fun setEnablePreference() {
        findPreference<CheckBoxPreference>("checkbox_pref_calendars")?.let {
            // Each item is disabled and unchecked when its app package is not enabled for the
            // current user id, so it cannot be chosen for backup.
            if (!packageManagerHelper.isPackageEnableAsUser(
                    "com.samsung.android.calendar", getKoin().get<UserHandleWrapper>().semGetMyUserId()
                )
            ) {
                it.isEnabled = false
                it.isChecked = false
            }
        }
        findPreference<CheckBoxPreference>("checkbox_pref_samsung_notes")?.let {
            if (!packageManagerHelper.isPackageEnableAsUser(
                    "com.samsung.android.app.notes", getKoin().get<UserHandleWrapper>().semGetMyUserId()
                )
            ) {
                it.isEnabled = false
                it.isChecked = false
            }
        }
    }

    /**
     * Pushes every checkbox's current state once at creation, so the stored auto-backup choices
     * start out matching the screen.
     */
    private fun setPreferenceForAutoBackup() {
        val preferenceGroup = findPreference<PreferenceCategory>("pref_category_backup_items")
            ?: return
        for (i in 0 until preferenceGroup.preferenceCount) {
            val preference = preferenceGroup.getPreference(i) as CheckBoxPreference
            cloudViewModel.setAutoBackupItemPreference(preference.key, preference.isChecked)
        }
    }

    private fun setSummary(key: String, summary: String) {
        findPreference<Preference>(key)?.summary = summary
    }

    private fun setTitle(key: String, title: String) {
        findPreference<Preference>(key)?.title = title
    }

    /**
     * Kept separate because this summary arrives as a Spannable, so its spans are kept rather than
     * cast to a String.
     */
    private fun setSummaryOnSamsungNotes(key: String, summary: Spannable) {
        findPreference<Preference>(key)?.summary = summary
    }
}
