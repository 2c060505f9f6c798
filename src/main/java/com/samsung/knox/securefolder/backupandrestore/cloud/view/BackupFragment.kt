/*
 * Builds the backup settings screen from a preference XML: an auto-backup switch plus a category
 * of checkboxes, one per item type, which the user ticks before starting a cloud backup. Three
 * activity-scoped view models carry the state. The fragment view model supplies titles, summaries
 * and check-all requests. The cloud view model runs the backup and reports its state, item names,
 * upload progress and error, success and cancel events. The progress dialog view model decides
 * what the lazily built progress dialog shows. Cloud observers feed the dialog view model, whose
 * observers drive the dialog. onCreatePreferences must run first, because every lookup by key and
 * every observer depends on it.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelStore
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.setPadding
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.BackupFragmentViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.BackupProgressDialogViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.BackupErrorDialog
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.BackupProgressDialog
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.BackupRestoreCancelDialog
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The fragment registers itself as the click listener for the item checkboxes listed in
 * keyListForClicking.
 */
class BackupFragment : PreferenceFragmentCompat(), KoinComponent,
    Preference.OnPreferenceClickListener {

    /**
     * Used as the tag on every history log line written here.
     */
    private val subTag = "BackupFragment"

    private val history by inject<History>(named("backupRestoreHistory"))
    private val saLogging by inject<SALogging>()
    /**
     * Replaces this fragment's own ViewModelStore with one injected under the Single qualifier, so
     * any view model scoped to the fragment lives in that shared store rather than one tied to
     * this instance.
     */
    override val viewModelStore by inject<ViewModelStore>(named(ViewModelStoreType.Single))
    private val packageManagerHelper by inject<PackageManagerHelper>()

    /**
     * activityViewModels scopes these to the host activity, so their state outlives a recreated
     * fragment and is shared with other fragments of the same activity.
     */
    private val fragmentViewModel by activityViewModels<BackupFragmentViewModel>()
    private val progressDialogViewModel by activityViewModels<BackupProgressDialogViewModel>()
    private val cloudViewModel by activityViewModels<CloudViewModel>()

    /**
     * The dialog is built on first use, because requireContext needs an attached fragment; one
     * instance is then reused for every show and dismiss. Being lazy also matters because the two
     * click listeners it receives are declared further down and would still be null during
     * construction.
     */
    private val backupProgressDialog by lazy { createBackupProgressDialog() }
    private val cancelDialog by lazy { createCancelDialog() }

    /**
     * List of Preferences to get click event
     */
    private val keyListForClicking = listOf(
        "checkbox_pref_contacts", "checkbox_pref_calendars",
        "checkbox_pref_photos", "checkbox_pref_videos",
        "checkbox_pref_music", "checkbox_pref_samsung_notes",
        "checkbox_pref_documents", "checkbox_pref_apps",
        "checkbox_pref_secure_folder_settings"
    )

    /**
     * Returns true once any item checkbox is ticked. It returns false when none are ticked or the
     * category is missing.
     */
    fun canBackup(): Boolean {
        return hasCheckedPreference()
    }

    fun handleNotificationIntent(intent: Intent) {
        // A missing extra counts as false, so only intents that explicitly come from the
        // notification reopen the progress dialog.
        if (!intent.getBooleanExtra("from_notification", false)) {
            history.w(subTag, "handleNotificationIntent value of EXTRA_FROM_NOTIFICATION is false")
            return
        }

        history.i(subTag, "handleNotificationIntent()")
        restartProgressDialog()
    }

    /**
     * Order matters here. Preferences must be loaded before any key lookup. setEnablePreference
     * unticks unavailable items before setPreferenceForAutoBackup writes the states, so those
     * items are stored as false. Observers are registered before create and
     * updateBackupInformation, so the values those calls publish reach them.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.backup_settings)
        findPreference<Preference>("switch_pref_auto_backup")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                autoBackup(newValue as Boolean)
                return@OnPreferenceChangeListener true
            }
        }

        setOnPreferenceClickListener(keyListForClicking)
        setEnablePreference()
        setPreferenceForAutoBackup()

        initObserver()

        fragmentViewModel.create()
        cloudViewModel.updateBackupInformation()

        setPadding(0, 0, 0, 0)
    }

    /**
     * The preference library toggles a checkbox before calling this listener, so isChecked already
     * holds the new state. Returning false leaves the click unconsumed, so the library's remaining
     * click handling still runs.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        updatePreferencesState()

        if (preference is CheckBoxPreference) {
            cloudViewModel.setAutoBackupItemPreference(preference.key, preference.isChecked)
        }
        return false
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to the screen re-applies whatever control the cloud
        // view model performs.
        cloudViewModel.controlCloudService()
    }

    override fun onStart() {
        super.onStart()

        history.d(subTag, "onStart hideDialog = ${progressDialogViewModel.hideDialog}")
        // hideDialog is set when the user presses the dialog's positive button, so a backgrounded
        // backup does not force the dialog back on start.
        if (progressDialogViewModel.hideDialog) {
            return
        }

        restartProgressDialog()
    }

    /**
     * Re-enables every child of the item category after a backup ends in success, cancel or error.
     */
    private fun enableCheckboxPrefs() {
        findPreference<PreferenceCategory>("pref_category_backup_items")?.let {
            val pCount = it.preferenceCount
            for (i in 0 until pCount) {
                // Every child of the category must be a CheckBoxPreference, or this cast throws.
                val pref = it.getPreference(i) as CheckBoxPreference
                pref.isEnabled = true
            }
        }
    }

    /**
     * Stops at the first ticked box. For example, with contacts unticked and calendars ticked, it
     * returns true on the second child.
     */
    private fun hasCheckedPreference(): Boolean {
        findPreference<PreferenceCategory>("pref_category_backup_items")?.let {
            val pCount = it.preferenceCount
            for (i in 0 until pCount) {
                val pref = it.getPreference(i) as CheckBoxPreference
                if (pref.isChecked) {
                    return true
                }
            }
        }
        return false
    }

    private fun initCloudViewModelObserver() {
        // Backup information goes to the fragment view model, which turns it into the summaries
        // observed in initFragmentViewModelObserver.
        cloudViewModel.backupInformation.observe(this) {
            fragmentViewModel.updateBackupInformation(it)
        }

        cloudViewModel.backupRestoreState.observe(this) {
            updateBackupState(it)
        }

        cloudViewModel.collectingBackupItemName.observe(this) {
            updateCollectingItemName(it)
        }

        // Upload progress is forwarded only while the state is Upload (see updateProgressData).
        cloudViewModel.uploadProgressData.observe(this) {
            updateProgressData(it)
        }

        // Error, success and cancel arrive as Event values through EventObserver, unlike the plain
        // streams above.
        cloudViewModel.backupError.observe(this, EventObserver { onBackupError(it) })

        cloudViewModel.backupSuccessType.observe(this, EventObserver { onBackupSuccess(it) })

        cloudViewModel.backupCancel.observe(this, EventObserver { onCancelSuccess() })
    }

    private fun initDialogViewModelObserver() {
        // The dialog is shown only if the event is true, the user has not hidden it, and the state
        // is Backup or Upload. For example, true while the state is Default dismisses the dialog.
        progressDialogViewModel.show.observe(this, EventObserver { it ->
            if (it && !progressDialogViewModel.hideDialog && needBackupProgressDialog()) {
                backupProgressDialog.show()
            } else {
                backupProgressDialog.dismiss()
            }
        })

        progressDialogViewModel.collectingItemName.observe(this) {
            backupProgressDialog.collecting(it)
        }

        // Forwards the current size and total of the upload, in that order.
        progressDialogViewModel.backingUpProgressData.observe(this) {
            backupProgressDialog.backingUpData(it.currentSize, it.total)
        }
    }

    /**
     * Each summary stream updates the preference with the matching key. The notes item receives
     * both a title and a summary.
     */
    private fun initFragmentViewModelObserver() {

        fragmentViewModel.switchPrefAutoBackupSummary.observe(this) {
            setSummary("switch_pref_auto_backup", it)
        }

        fragmentViewModel.checkPrefContactsSummary.observe(this) {
            setSummary("checkbox_pref_contacts", it)
        }

        fragmentViewModel.checkPrefCalendarsSummary.observe(this) {
            setSummary("checkbox_pref_calendars", it)
        }

        fragmentViewModel.checkPrefPhotosSummary.observe(this) {
            setSummary("checkbox_pref_photos", it)
        }

        fragmentViewModel.checkPrefVideosSummary.observe(this) {
            setSummary("checkbox_pref_videos", it)
        }

        fragmentViewModel.checkPrefMusicSummary.observe(this) {
            setSummary("checkbox_pref_music", it)
        }

        fragmentViewModel.checkPrefSamsungNotesTitle.observe(this) {
            setTitle("checkbox_pref_samsung_notes", it)
        }

        fragmentViewModel.checkPrefSamsungNotesSummary.observe(this) {
            setSummary("checkbox_pref_samsung_notes", it)
        }

        fragmentViewModel.checkPrefDocumentsSummary.observe(this) {
            setSummary("checkbox_pref_documents", it)
        }

        fragmentViewModel.checkPrefAppsSummary.observe(this) {
            setSummary("checkbox_pref_apps", it)
        }

        fragmentViewModel.checkPrefSecureFolderSettingsSummary.observe(this) {
            setSummary("checkbox_pref_secure_folder_settings", it)
        }

        fragmentViewModel.checkAll.observe(this, EventObserver {
            checkAll()
        })
    }

    /**
     * Order is fragment, then cloud, then dialog observers. All are bound to this fragment's
     * lifecycle.
     */
    private fun initObserver() {
        initFragmentViewModelObserver()
        initCloudViewModelObserver()
        initDialogViewModelObserver()
    }

    private fun isBackup(): Boolean {
        // A null state, before any value arrives, compares unequal, so this returns false.
        return cloudViewModel.backupRestoreState.value == BackupRestoreState.Backup
    }

    private fun isUpload(): Boolean {
        return cloudViewModel.backupRestoreState.value == BackupRestoreState.Upload
    }

    private fun needBackupProgressDialog(): Boolean {
        // True only in the Backup or Upload states, the two phases in which the progress dialog
        // may appear.
        return isBackup() or isUpload()
    }

    /**
     * Stops the service and closes the progress dialog. It then asks for fresh backup information
     * so the summaries reflect the finished backup.
     */
    private fun onBackupSuccess(successType: BackupSuccessType) {
        history.i(subTag, "onBackupSuccess $successType")

        cloudViewModel.stopCloudService()
        backupProgressDialog.dismiss()
        enableCheckboxPrefs()

        cloudViewModel.updateBackupInformation()
    }

    /**
     * Unlike onBackupSuccess, this neither dismisses the progress dialog nor refreshes backup
     * information.
     */
    private fun onCancelSuccess() {
        history.i(subTag, "onCancelSuccess")

        cloudViewModel.stopCloudService()

        cancelDialog.dismiss()
        enableCheckboxPrefs()
    }

    private fun onBackupError(backupException: BackupException) {
        history.e(subTag, "onBackupError exception is ${backupException.type}")

        cloudViewModel.stopCloudService()

        backupProgressDialog.dismiss()
        // A new error dialog is built for each error from the received exception; it is not cached
        // like the other dialogs.
        BackupErrorDialog(requireContext(), backupException).show()
        enableCheckboxPrefs()
    }

    /**
     * Clears the hidden flag, then replays the latest value for the current phase into the dialog
     * view model. In Backup that is the last item name; in Upload, the last progress. If that
     * value is still null, nothing is pushed. Any other state, including null, dismisses the
     * dialog.
     */
    private fun restartProgressDialog() {
        progressDialogViewModel.hideDialog = false

        when (cloudViewModel.backupRestoreState.value) {
            BackupRestoreState.Backup -> {
                cloudViewModel.collectingBackupItemName.value?.let {
                    progressDialogViewModel.updateCollectingItemName(it)
                }
            }

            BackupRestoreState.Upload -> {
                cloudViewModel.uploadProgressData.value?.let {
                    progressDialogViewModel.updateProgressData(it)
                }
            }

            else -> {
                progressDialogViewModel.dismiss()
            }
        }
    }

    /**
     * The calendar and notes items are disabled and unticked when their app package is not enabled
     * for the current user id, so they cannot be selected for backup.
     */
    private fun setEnablePreference() {
        val checkboxPrefCalendar = findPreference<CheckBoxPreference>("checkbox_pref_calendars")
        checkboxPrefCalendar?.let {
            if (!packageManagerHelper.isPackageEnableAsUser(
                    "com.samsung.android.calendar",
                    get<UserHandleWrapper>().semGetMyUserId()
                )
            ) {
                checkboxPrefCalendar.isEnabled = false
                checkboxPrefCalendar.isChecked = false
            }
        }
        val checkboxPrefNotes = findPreference<CheckBoxPreference>("checkbox_pref_samsung_notes")
        checkboxPrefNotes?.let {
            if (!packageManagerHelper.isPackageEnableAsUser(
                    "com.samsung.android.app.notes",
                    get<UserHandleWrapper>().semGetMyUserId()
                )
            ) {
                checkboxPrefNotes.isEnabled = false
                checkboxPrefNotes.isChecked = false
            }
        }
    }

    private fun setOnPreferenceClickListener(keyList: List<String>) {
        for (key in keyList) {
            // Keys missing from the XML are skipped without error.
            findPreference<Preference>(key)?.apply {
                onPreferenceClickListener = this@BackupFragment
            }
        }
    }

    /**
     * Checks every enabled item (disabled ones keep their state) and writes each item's state to
     * the auto-backup item preferences, keeping them in step with the screen.
     */
    private fun checkAll() {
        history.d(subTag, "checkAll")

        val pc: PreferenceCategory? = findPreference("pref_category_backup_items")

        // run returns a non-null Unit for an existing category, so the warning is logged only when
        // the category is missing.
        pc?.run {
            val itemCount = this.preferenceCount
            for (i in 0 until itemCount) {
                val p = this.getPreference(i) as CheckBoxPreference
                if (p.isEnabled) {
                    p.isChecked = true
                }

                // Set autobackup preference
                cloudViewModel.setAutoBackupItemPreference(p.key, p.isChecked)
            }
        } ?: history.w(subTag, "checkAll - PREF_CATEGORY_BACKUP_ITEMS is null")
    }

    /**
     * Copies the current checkbox states into the auto-backup item preferences when the screen is
     * created, so the stored states match the screen from the start.
     */
    private fun setPreferenceForAutoBackup() {
        findPreference<PreferenceCategory>("pref_category_backup_items")?.run {
            val itemCount = this.preferenceCount
            for (i in 0 until itemCount) {
                val p = this.getPreference(i) as CheckBoxPreference
                cloudViewModel.setAutoBackupItemPreference(p.key, p.isChecked)
            }
        }
    }

    /**
     * Does nothing when no preference has the given key; setTitle below behaves the same way.
     */
    private fun setSummary(preferenceKey: String, summary: CharSequence) {
        findPreference<Preference>(preferenceKey)?.apply {
            this.summary = summary
        }
    }

    private fun setTitle(preferenceKey: String, title: CharSequence) {
        findPreference<Preference>(preferenceKey)?.apply {
            this.title = title
        }
    }

    private fun updateBackupState(newState: BackupRestoreState) {
        history.d(subTag, "updateBackupState $newState")

        // Entering Backup starts the cloud service and returning to Default closes the progress
        // dialog. Other states, such as Upload, need no action here.
        when (newState) {
            BackupRestoreState.Backup -> {
                cloudViewModel.startCloudService()
            }

            BackupRestoreState.Default -> {
                progressDialogViewModel.dismiss()
            }

            else -> {

            }
        }
    }

    private fun updateCollectingItemName(itemName: String) {
        // Item names that arrive outside the Backup state are dropped.
        if (isBackup()) {
            progressDialogViewModel.updateCollectingItemName(itemName)
        }
    }

    private fun updateProgressData(it: BackupRestoreProgressData) {
        if (isUpload()) {
            progressDialogViewModel.updateProgressData(it)
        }
    }

    private fun updatePreferencesState() {
        // Sets a new Event on every click, so each click yields a distinct value for observers.
        fragmentViewModel.updateBackupButtonState.value = Event(Unit)
    }

    fun startBackup() {
        history.d(subTag, "clickBottomButton")
        saLogging.insertEventLog(
            "430",
            "4302"
        )

        // Nothing is logged beyond the event above when the fragment view model refuses the
        // backup.
        if (!fragmentViewModel.canBackup()) {
            return
        }

        findPreference<PreferenceCategory>("pref_category_backup_items")?.let {
            val pCount = it.preferenceCount
            val itemSet = mutableSetOf<ItemType>()
            // Collects one ItemType per ticked box. For example, ticking contacts and photos
            // passes a two-element set to backup. If canBackup passes with nothing ticked, backup
            // receives an empty set.
            for (i in 0 until pCount) {
                val pref = it.getPreference(i) as CheckBoxPreference
                if (pref.isChecked) {
                    val itemType = ItemType.getTypeFromPreferenceKey(pref.key)
                    if (itemType == ItemType.UNKNOWN) {
                        history.e(
                            subTag,
                            "clickBottomButton() - itemType is error!, preference key [${pref.key}]"
                        )
                        // This return leaves startBackup itself, not just the let block, so one
                        // unmapped key cancels the whole backup request.
                        return
                    }
                    itemSet.add(itemType)
                }
            }
            cloudViewModel.backup(itemSet)
        }
    }

    private fun autoBackup(enable: Boolean) {
        fragmentViewModel.autoBackup(enable)
    }

    private fun createBackupProgressDialog(): BackupProgressDialog {
        return BackupProgressDialog(
            requireContext(),
            positiveClickListener,
            negativeClickListener
        )
    }

    private fun createCancelDialog(): BackupRestoreCancelDialog {
        return BackupRestoreCancelDialog(
            requireContext()
        )
    }

    /**
     * Only hides the dialog; the backup keeps running. While hideDialog is true, show events
     * dismiss instead and onStart skips reopening, until restartProgressDialog clears the flag.
     */
    private val positiveClickListener = DialogInterface.OnClickListener { dialog, _ ->
        saLogging.insertEventLog(
            "430",
            "4309"
        )

        dialog.dismiss()
        progressDialogViewModel.hideDialog = true
    }

    /**
     * Cancels the running backup. The cancel dialog is shown before the cancelBackup call, and
     * onCancelSuccess dismisses it again when the cancel event arrives.
     */
    private val negativeClickListener = DialogInterface.OnClickListener { dialog, _ ->
        saLogging.insertEventLog(
            "430",
            "4308"
        )

        // The progress dialog closes first, so only the cancel dialog is visible while
        // cancelBackup runs.
        dialog.dismiss()
        cancelDialog.show()
        cloudViewModel.cancelBackup()
    }

}
