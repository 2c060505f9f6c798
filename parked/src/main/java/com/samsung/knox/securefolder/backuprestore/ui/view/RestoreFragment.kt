/*
 * A restore screen built from preferences. It lists the devices that have backups in a spinner,
 * shows one checkbox for each backed-up item type of the chosen device, and starts a restore of
 * the checked types when the host's bottom button is pressed. Data comes from CloudViewModel's
 * LiveData; the observers either change the screen directly or pass values to
 * RestoreFragmentViewModel and RestoreProgressDialogViewModel, whose own LiveData then drive the
 * preferences, the host's progress bar and a progress dialog. The host activity is held as a
 * command target from onAttach to onDetach. The bottom button is enabled only when no download or
 * restore is running and at least one checkbox is checked.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceCategory
import com.samsung.knox.securefolder.backuprestore.cloud.BackupRestoreState
import com.samsung.knox.securefolder.backuprestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreException
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreExceptionType
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.RestoreFragmentViewModel
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.RestoreProgressDialogViewModel
import com.samsung.knox.securefolder.backuprestore.ui.widget.BackupDeviceSpinnerPreference
import com.samsung.knox.securefolder.backuprestore.ui.widget.BackupRestoreCancelDialog
import com.samsung.knox.securefolder.backuprestore.ui.widget.BackupRestoreProgressDialog
import com.samsung.knox.securefolder.backuprestore.ui.widget.RestoreErrorDialog
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreUiUtil
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.view.SettingsBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RestoreFragment : SettingsBaseFragment(), BottomButtonAction, KoinComponent {
    val subTag = javaClass.simpleName

    private val history by inject<History>(named("backupRestoreHistory"))
    private val saLogging by inject<SALogging>()
    /**
     * getViewModelStore returns this injected store, so the viewModels and viewModel delegates
     * below resolve their instances from it and share its lifetime rather than one owned by this
     * fragment.
     */
    private val cloudViewModelStore by inject<ViewModelStore>()
    private val fragmentViewModel by viewModels<RestoreFragmentViewModel>()
    private val progressDialogViewModel by viewModels<RestoreProgressDialogViewModel>()
    private val cloudViewModel by viewModel<CloudViewModel>()
    /**
     * Stays null when the host activity does not implement the interface, and again after detach;
     * every use goes through a safe call, so in those cases commands are silently dropped.
     */
    private var command: BottomButtonAndProgressCommand? = null
    private val uiUtil = BackupRestoreUiUtil()

    override fun onAttach(context: Context) {
        super.onAttach(context)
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

    /**
     * Built lazily on first use, which needs an attached context; by then the listener fields
     * declared below are already initialized, so the dialog receives non-null listeners.
     */
    private val restoreDialog by lazy {
        BackupRestoreProgressDialog(
            requireContext(), positiveClickListener, negativeClickListener
        )
    }

    private val cancelDialog by lazy { BackupRestoreCancelDialog(requireContext()) }

    /**
     * hideDialog is set by the dialog's positive button and lives in the ViewModel, so it survives
     * a stop and start. When it is set, the cloud side is told to stay hidden and the dialog is
     * not rebuilt; otherwise the fragment registers as started and the dialog is restored from the
     * current cloud state.
     */
    override fun onStart() {
        super.onStart()
        history.d(subTag, "onStart hideDialog = ${progressDialogViewModel.hideDialog}")

        if (progressDialogViewModel.hideDialog) {
            cloudViewModel.hideDialog()
        } else {
            cloudViewModel.startFragment()
        }

        if (progressDialogViewModel.hideDialog) return
        restartProgressDialog()
    }

    /**
     * Pairs with onStart, telling both ViewModels the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        fragmentViewModel.stop()
        cloudViewModel.stopFragment()
    }

    /**
     * Observers are registered before create() and getBackupDataList() so the values produced by
     * these requests reach the screen.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(com.samsung.knox.securefolder.R.xml.restore_settings)
        initObserver()
        fragmentViewModel.create()
        cloudViewModel.getBackupDataList()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the button in case the state or the checkboxes changed while the fragment was
        // paused.
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        handleNotificationIntent(requireActivity().intent)
    }

    /**
     * Collects the checked item types, for example {APK, X}, which leads to the install-or-skip
     * dialog, while {X} alone restores at once. A checked box whose key maps to UNKNOWN aborts the
     * whole restore. Every child of the category is cast to CheckBoxPreference.
     */
    override fun clickBottomButton() {
        if (!fragmentViewModel.canRestore()) return

        val category =
            findPreference<PreferenceCategory>("pref_category_content") ?: return
        val categorySize = category.preferenceCount
        val itemTypes = mutableSetOf<ItemType>()
        var isIncludedApks = false

        for (index in 0 until categorySize) {
            val preference = category.getPreference(index) as CheckBoxPreference
            // if checked, add item type to itemTypes set
            if (preference.isChecked) {
                val itemType = ItemType.getTypeFromPreferenceKey(preference.key)
                if (itemType == ItemType.UNKNOWN) {
                    history.e(
                        subTag, "clickBottomButton() - itemType is error!, " +
                                "preference key [${preference.key}]"
                    )
                    return
                }
                if (itemType == ItemType.APK) {
                    isIncludedApks = true
                }
                itemTypes.add(itemType)
            }
        }
        // if selected items include apks, show alert dialog
        if (isIncludedApks) {
            showSkipAppsDialog(itemTypes)
        } else {
            appsRestore(itemTypes)
        }
    }

    /**
     * Reads the activity's current intent. The progress dialog is rebuilt only when
     * from_notification is true; a missing or false extra just logs a warning.
     */
    fun handleNotificationIntent(intent: Intent) {
        if (!intent.getBooleanExtra("from_notification", false)) {
            history.w(
                subTag, "handleNotificationIntent value of EXTRA_FROM_NOTIFICATION is false"
            )
            return
        }
        restartProgressDialog()
    }

    /**
     * Passes the latest cloud values, any of which may still be null, so the dialog can show the
     * right stage and progress.
     */
    private fun restartProgressDialog() {
        progressDialogViewModel.restartProgressDialog(
            cloudViewModel.backupRestoreState.value, cloudViewModel.progressDataOnDownload.value,
            cloudViewModel.restoringItemName.value
        )
    }


    val positiveClickListener = DialogInterface.OnClickListener { dialog, which ->
        val buttonId = when (cloudViewModel.backupRestoreState.value) {
            BackupRestoreState.Download -> "4413"
            BackupRestoreState.Restore -> "4414"
            else -> "4411"
        }
        saLogging.insertEventLog("440", buttonId)
        dialog.dismiss()

        // Setting the flag keeps the show observer and later onStart calls from bringing the
        // dialog back.
        progressDialogViewModel.hideDialog = true
        cloudViewModel.hideDialog()
    }

    /**
     * Cancels the running restore. The cancel dialog is shown around the cancelRestore call, and
     * onCancelSuccess dismisses it again when the cloud side reports the cancel.
     */
    val negativeClickListener = DialogInterface.OnClickListener { dialog, which ->
        saLogging.insertEventLog("440", "4412")
        dialog.dismiss()
        cancelDialog.show()
        cloudViewModel.cancelRestore()
        cancelDialog.dismiss()
    }

    /**
     * Install keeps APK in the set and Skip removes it. Because the builder is cancelable by
     * default, dismissing the dialog with back starts nothing.
     */
    private fun showSkipAppsDialog(itemTypes: Set<ItemType>) {
        val builder = AlertDialog.Builder(requireContext())

        builder.setMessage(com.samsung.knox.securefolder.R.string.install_your_backed_up_apps)
        builder.setPositiveButton(com.samsung.knox.securefolder.R.string.install) { dialog, which ->
            installAppsRestore(itemTypes)
        }
        builder.setNegativeButton(com.samsung.knox.securefolder.R.string.skip) { dialog, which ->
            notInstallAppsRestore(itemTypes)
        }

        builder.show()
    }

    private fun installAppsRestore(itemTypes: Set<ItemType>) {
        saLogging.insertEventLog(
            "440", "4407"
        )
        appsRestore(itemTypes)
    }

    private fun notInstallAppsRestore(itemTypes: Set<ItemType>) {
        saLogging.insertEventLog(
            "440", "4406"
        )
        // Unchecks the APK box so the screen matches what is restored. For {APK, X} this restores
        // {X}; if APK was the only checked type, an empty set is passed on.
        findPreference<CheckBoxPreference>(ItemType.APK.preferenceKey)?.isChecked = false
        appsRestore(itemTypes - ItemType.APK)
    }

    private fun appsRestore(itemTypes: Set<ItemType>) {
        // Without a selected device nothing starts and the button is left as it was.
        val device =
            fragmentViewModel.selectedDevice.value ?: run {
                history.e(subTag, "appsRestore() - selectedDevice is null!")
                return
            }
        // Disabling before the call prevents a second tap. Re-enabling comes later through the
        // state, error and cancel observers.
        setEnableBottomButton(false)
        restore(itemTypes, device.deviceId)
    }

    private fun restore(itemTypes: Set<ItemType>, deviceId: String) {
        cloudViewModel.restore(itemTypes, deviceId)
    }

    private fun initObserver() {
        // The fragment observers come first so the spinner and category visibility are wired
        // before any cloud data arrives.
        initFragmentObserver()
        initCloudObserver()
        initProgressDialogViewModel()
    }

    // observer -----------------------------------------------------------------------------------
    private fun initCloudObserver() {
        // Chain: device list, then spinner; the spinner's selection updates selectedDevice, which
        // requests the items, and backupItems then rebuilds the checkboxes.
        cloudViewModel.backupDevices.observe(this) {
            fragmentViewModel.onGetBackupDeviceSuccess(it)
        }
        // Any emitted result code, whatever its value, is treated as no devices.
        cloudViewModel.resultCode.observe(this) {
            fragmentViewModel.onNoDevices()
        }
        cloudViewModel.backupItems.observe(this) {
            makeCheckboxPreferences(it)
        }
        cloudViewModel.backupRestoreState.observe(this) {
            updateRestoreState(it)
        }

        cloudViewModel.progressDataOnDownload.observe(this) {
            progressDialogViewModel.downloadProgress(it)
        }
        cloudViewModel.restoringItemName.observe(this) {
            progressDialogViewModel.restoreProgress(it)
        }
        cloudViewModel.restoreError.observe(this) {
            onRestoreError(it)
        }
        cloudViewModel.restoreCancel.observe(this) {
            onCancelSuccess()
        }
        cloudViewModel.restoreSuccess.observe(this) {
            onRestoreSuccess(it)
        }
    }

    private fun initFragmentObserver() {
        fragmentViewModel.apply {
            prefRestoreDescriptionSummary.observe(this@RestoreFragment) {
                setSummary("pref_restore_description", it)
            }
            bottomButtonEnabled.observe(this@RestoreFragment) {
                setEnableBottomButton(it)
            }
            progressVisible.observe(this@RestoreFragment) {
                command?.setProgressVisible(it)
            }
            progressState.observe(this@RestoreFragment) {
                command?.setProgressState(it)
            }
            prefCategorySelectDeviceVisible.observe(this@RestoreFragment) {
                setVisible("pref_category_select_device", it)
            }
            prefCategoryContentVisible.observe(this@RestoreFragment) {
                setVisible("pref_category_content", it)
            }
            // fragmentViewModel is also set as the spinner's selection listener, so picking a
            // device updates selectedDevice.
            prefSpinnerDevices.observe(this@RestoreFragment) {
                findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner")?.setDevices(
                    it
                )
                findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner")?.setOnItemSelectedListener(
                    fragmentViewModel
                )
            }
            selectedDevice.observe(this@RestoreFragment) {
                // Each new selected device reloads its item list, which in turn replaces the
                // checkboxes.
                cloudViewModel.getBackupItems(it.deviceId)
            }
            prefSpinnerSelectedPosition.observe(this@RestoreFragment) {
                findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner")?.setSelectedDevicePos(
                    it
                )
            }
            prefCategoryContentRemoveAll.observe(this@RestoreFragment) {
                findPreference<PreferenceCategory>("pref_category_content")?.removeAll()
            }
        }
    }

    private fun initProgressDialogViewModel() {
        progressDialogViewModel.apply {
            // The dialog is shown only when show is true and the user has not hidden it; every
            // other combination dismisses it.
            show.observe(this@RestoreFragment) { show ->
                if (show && !progressDialogViewModel.hideDialog) {
                    restoreDialog.show()
                } else {
                    restoreDialog.dismiss()
                }
            }
            restoreState.observe(this@RestoreFragment) {
                restoreDialog.updateRestoreProgressDialogState(it)
            }
            downloadProgressData.observe(this@RestoreFragment) {
                restoreDialog.onDownloadProgress(it)
            }
            restoringItemName.observe(this@RestoreFragment) {
                restoreDialog.onRestoreProgress(it)
            }
        }
    }

    // UI ----------------------------------------------------------------------------------------

    fun makeCheckboxPreferences(backupItems: BackupItems) {
        // Replaces every checkbox in the content category with one per backed-up item type,
        // carrying that type's last backup time. It throws if the category is missing from the
        // preference resource.
        history.d(subTag, "makeCheckboxPreferences size of backupItems = " + backupItems.backupItemMap.keys.size)
        // The item list has arrived, so the loading indicator is turned off.
        command?.setProgressVisible(false)

        val category =
            findPreference<PreferenceCategory>("pref_category_content")
                ?: throw IllegalStateException(
                    "preference of PREF_CATEGORY_CONTENT is null"
                )
        category.removeAll()
        for (itemType in backupItems.backupItemMap.keys) {
            val preference = uiUtil.getCheckBoxPreference(
                requireContext(), itemType, backupItems.getLastBackupTime(itemType)
            )
            // The checkbox toggles before this listener runs, so the logged value and the button
            // check both see the new state. Returning false leaves the normal click handling in
            // place.
            preference.setOnPreferenceClickListener { clickedPreference ->
                val state = cloudViewModel.backupRestoreState.value
                updateBottomButtonEnabled(state)
                if (clickedPreference is CheckBoxPreference) {
                    saLogging.insertEventLog(
                        "440", "4401", itemType.title,
                        if (clickedPreference.isChecked) 1 else 0
                    )
                }
                false
            }
            category.addPreference(preference)
        }
        // After a rebuild the button depends on the new boxes; with none checked it stays
        // disabled.
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    /**
     * Forwards the state to the dialog model and recomputes the button for it.
     */
    fun updateRestoreState(state: BackupRestoreState) {
        history.d(subTag, "updateRestoreState " + state)
        progressDialogViewModel.updateRestoreState(state)
        updateBottomButtonEnabled(state)
    }

    fun onRestoreError(exception: RestoreException) {
        history.d(subTag, "onRestoreError error = " + exception.type)

        // INIT errors produce no toast or dialog, and the button is not refreshed on this path.
        if (exception.type == RestoreExceptionType.INIT) { // skip init error popup.
            return
        }

        Toast.makeText(
            requireContext(),
            com.samsung.knox.securefolder.R.string.could_not_restore_data,
            Toast.LENGTH_SHORT
        ).show()

        // The dialog model is told first so the progress dialog can react before the error dialog
        // opens.
        progressDialogViewModel.restoreError()
        RestoreErrorDialog(requireContext(), exception).show()
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    fun onCancelSuccess() {
        history.d(subTag, "onCancelSuccess")
        // Closes the dialog opened by the negative button and re-enables the button from the
        // current state.
        cancelDialog.dismiss()
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }


    /**
     * Only a true value shows the toast; false is ignored.
     */
    private fun onRestoreSuccess(success: Boolean) {
        if (success) {
            Toast.makeText(
                requireContext(),
                com.samsung.knox.securefolder.R.string.data_restored, Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Download and Restore lock the button; null or any other state allows it, still subject to a
     * checked box.
     */
    private fun updateBottomButtonEnabled(restoreState: BackupRestoreState?) {
        when (restoreState) {
            BackupRestoreState.Download, BackupRestoreState.Restore -> setEnableBottomButton(false)
            else -> setEnableBottomButton(true)
        }
    }

    private fun setEnableBottomButton(enabled: Boolean) {
        // For example, enabled = true with no box checked still sends false.
        command?.setEnableBottomButton(enabled && hasCheckedPreference())
    }

    /**
     * Returns false when the category is missing or empty. Like clickBottomButton, it assumes
     * every child is a CheckBoxPreference.
     */
    private fun hasCheckedPreference(): Boolean {
        val category = findPreference<PreferenceCategory>("pref_category_content") ?: return false
        val categorySize = category.preferenceCount

        for (index in 0 until categorySize) {
            val preference = category.getPreference(index) as CheckBoxPreference
            if (preference.isChecked) {
                return true
            }
        }
        return false
    }

    /**
     * Routes ViewModel lookups for this fragment to the injected store.
     */
    override fun getViewModelStore(): ViewModelStore {
        return cloudViewModelStore
    }

}
