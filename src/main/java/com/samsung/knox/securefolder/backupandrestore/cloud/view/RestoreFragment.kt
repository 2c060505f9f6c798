/*
 * Runs the restore screen: a preference list showing cloud backup devices and, for the chosen
 * device, one checkbox per backed-up item type, from which a restore of the checked types is
 * started. Three activity-scoped view models share the work: RestoreFragmentViewModel holds screen
 * state, CloudViewModel talks to the cloud and reports state, progress and results, and
 * RestoreProgressDialogViewModel passes those on to the progress dialog. Observers are registered
 * before the view models are asked to load anything. A device choice loads that device's items,
 * which rebuild the checkboxes. startRestore reads the checked boxes, may ask whether to reinstall
 * apps, and passes the set to CloudViewModel.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelStore
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.seslSetRoundedBg
import androidx.appcompat.app.h
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.BackupRestoreUiUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.RestoreFragmentViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.RestoreProgressDialogViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.BackupDeviceSpinnerPreference
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.BackupRestoreCancelDialog
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.BackupRestoreProgressDialog
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.model.RestoreException
import com.samsung.knox.securefolder.backupandrestore.model.RestoreExceptionType
import com.samsung.knox.securefolder.backupandrestore.widget.RestoreErrorDialog
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.EventObserver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RestoreFragment : PreferenceFragmentCompat(), KoinComponent {
    private val subTag = "RestoreFragment"
    private val history: History by inject(named("backupRestoreHistory"))
    private val saLogging: SALogging by inject()
    /**
     * Replaces the fragment's own view model store with the one Koin provides under the Single
     * qualifier.
     */
    override val viewModelStore: ViewModelStore by inject(named(ViewModelStoreType.Single))

    /**
     * These come from the host activity's store, so values such as hideDialog outlive a recreation
     * of this fragment within that activity.
     */
    private val fragmentViewModel: RestoreFragmentViewModel by activityViewModels()
    private val progressDialViewModel: RestoreProgressDialogViewModel by activityViewModels()
    private val cloudViewModel: CloudViewModel by activityViewModels()
    private val uiUtil = BackupRestoreUiUtil()
    /**
     * Lazy because requireContext needs an attached fragment, and because the listener fields are
     * declared further down: by the time this block first runs, construction has finished and they
     * are set.
     */
    private val restoreDialog: BackupRestoreProgressDialog by lazy {
        BackupRestoreProgressDialog(
            requireContext(),
            this.positiveClickListener,
            this.negativeClickListener
        )
    }

    private val cancelDialog: BackupRestoreCancelDialog by lazy {
        BackupRestoreCancelDialog(requireContext())
    }

    /**
     * Loads the preference XML, wires every observer, then asks for setup and a refresh of storage
     * and backup devices. The device list comes back through backupDevices.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.restore_settings)

        initObserver()

        fragmentViewModel.create()
        cloudViewModel.updateStorageAndBackupDevices()
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the bottom button from the current cloud state, since checkboxes or state may
        // have changed while the fragment was paused.
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        // A launch from the restore notification reopens the progress dialog with the current
        // progress.
        val intent = requireActivity().intent
        handleNotificationIntent(intent)
        cloudViewModel.controlCloudService()
    }

    override fun onStart() {
        super.onStart()

        history.d(
            subTag,
            "onStart hideDialog = ${progressDialViewModel.hideDialog}"
        )
        // Once the user has sent the dialog away with the positive button, it is not rebuilt here.
        // Otherwise it is restored from the cloud view model's latest values.
        if (progressDialViewModel.hideDialog) {
            return
        }

        restartProgressDialog()
    }

    private fun initObserver() {
        initFragmentObserver()

        initCloudObserver()

        initProgressDialogViewModel()
    }

    private fun initCloudObserver() {
        // Forwards each cloud output: devices to the fragment view model, items to the checkbox
        // list, and state, download progress and item name to the progress dialog view model.
        cloudViewModel.backupDevices.observe(this) {
            fragmentViewModel.onGetBackupDeviceSuccess(it)
        }
        cloudViewModel.backupItems.observe(this){
            makeCheckboxPreferences(it)
        }
        cloudViewModel.backupRestoreState.observe(this) {
            updateRestoreState(it)
        }
        cloudViewModel.progressDataOnDownload.observe(this) {
            progressDialViewModel.downloadProgress(it)
        }
        cloudViewModel.restoringItemName.observe(this) {
            progressDialViewModel.restoreProgress(it)
        }
        cloudViewModel.restoreError.observe(this, EventObserver {
            onRestoreError(it)
        })
        cloudViewModel.restoreSuccess.observe(this, EventObserver {
            onRestoreSuccess(it)
        })
    }

    /**
     * A false result shows no toast but still stops the cloud service.
     */
    private fun onRestoreSuccess(success: Boolean) {
        if (success) {
            Toast.makeText(requireContext(), R.string.data_restored, Toast.LENGTH_SHORT).show()
        }
        cloudViewModel.stopCloudService()
    }

    private fun initFragmentObserver() {
        fragmentViewModel.prefRestoreDescriptionSummary.observe(this) {
            setSummary(
                "pref_restore_description",
                it
            )
        }

        // setVisible also hides or shows the parent category when this preference is its only
        // child.
        fragmentViewModel.prefCategorySelectDeviceVisible.observe(this) {
            setVisible(
                "pref_category_select_device",
                it
            )
        }

        fragmentViewModel.prefCategoryContentVisible.observe(this) {
            setVisible(
                "pref_category_content",
                it
            )
        }

        fragmentViewModel.prefSpinnerDevices.observe(this) { devices ->
            val backupDeviceSpinnerPreference =
                findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner")
            // The fragment view model itself receives the spinner's item-selected callbacks.
            backupDeviceSpinnerPreference?.setOnItemSelectedListener(fragmentViewModel)
            findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner")
                ?.setDevices(devices)
        }

        // Each selected device fetches its backup items, and the result comes back through
        // backupItems to rebuild the checkboxes.
        fragmentViewModel.selectedDevice.observe(this) {
            cloudViewModel.getBackupItems(it.deviceId)
        }

        fragmentViewModel.prefSpinnerSelectedPosition.observe(this) {
            findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner")
                ?.setSelectedDevicePos(it)
        }

        fragmentViewModel.prefCategoryContentRemoveAll.observe(this) {
            findPreference<PreferenceCategory>("pref_category_content")?.removeAll()
        }
    }

    private fun initProgressDialogViewModel() {
        // The dialog appears only when show is true and hideDialog is false. Any other case
        // dismisses it, so a dialog sent away stays hidden while progress keeps arriving.
        progressDialViewModel.show.observe(this) { show ->
            if (show && !progressDialViewModel.hideDialog) {
                restoreDialog.show()
            } else {
                restoreDialog.dismiss()
            }
        }
        progressDialViewModel.restoreState.observe(this) { state ->
            restoreDialog.updateRestoreProgressDialogState(state)
        }
        progressDialViewModel.downloadProgressData.observe(this) { progress ->
            restoreDialog.onDownloadProgress(progress)
        }
        progressDialViewModel.restoringItemName.observe(this) { itemName ->
            restoreDialog.onRestoreProgress(itemName)
        }
    }

    /**
     * Logs an event whose key depends on the current state, closes the dialog and sets hideDialog
     * so onStart and the show observer keep it hidden from then on.
     */
    private val positiveClickListener =
        DialogInterface.OnClickListener { dialog, _ ->
            val saLoggingKey: String = when (cloudViewModel.backupRestoreState.value) {
                BackupRestoreState.Restore -> {
                    "4414"
                }

                BackupRestoreState.Download -> {
                    "4413"
                }

                else -> {
                    "4411"
                }
            }
            saLogging.insertEventLog(
                "440", saLoggingKey
            )
            dialog.dismiss()
            progressDialViewModel.hideDialog = true
        }

    /**
     * Logs, closes the progress dialog and asks the cloud view model to cancel, with the cancel
     * dialog shown just before that call and dismissed right after it.
     */
    private val negativeClickListener =
        DialogInterface.OnClickListener { dialog, _ ->
            saLogging.insertEventLog(
                "440", "4412"
            )
            dialog.dismiss()
            cancelDialog.show()
            cloudViewModel.cancelRestore()
            cancelDialog.dismiss()
        }

    /**
     * Returns without doing anything if the view model refuses a restore or the content category
     * is missing.
     */
    fun startRestore() {
        if (fragmentViewModel.canRestore().not())
            return

        val preferenceCategory =
            findPreference<PreferenceCategory>("pref_category_content")
                ?: return

        val count = preferenceCategory.preferenceCount

        val restoreSetItemType = mutableSetOf<ItemType>()
        var hasInstallApkItem = false
        for (index in 0 until count) {
            // The cast expects every child of the category to be a CheckBoxPreference, as
            // makeCheckboxPreferences builds them.
            val checkBoxPreference = preferenceCategory.getPreference(index)
                    as CheckBoxPreference

            val isChecked = checkBoxPreference.isChecked

            if (!isChecked) continue

            val itemType = ItemType.getTypeFromPreferenceKey(checkBoxPreference.key)

            // One unmappable key aborts the whole restore. Nothing is restored from the types
            // collected so far.
            if (itemType == ItemType.UNKNOWN) {
                history.e(
                    subTag,
                    "clickBottomButton() - itemType is error!, preference key " +
                        "[${checkBoxPreference.key}]"
                )
                return
            } else {
                if (itemType == ItemType.APK) {
                    hasInstallApkItem = true
                }
            }

            // A set, so a type seen twice is counted once.
            restoreSetItemType.add(itemType)
        }

        // For example, with APK and one other type checked, the user is asked first. Without APK
        // the set goes straight to appsRestore.
        if (hasInstallApkItem) {
            showSkipAppsDialog(restoreSetItemType)
        } else {
            appsRestore(restoreSetItemType)
        }
    }

    private fun showSkipAppsDialog(
        list: Set<ItemType>
    ) {
        // Both buttons continue the restore. Install keeps the set as it is, and skip removes APK.
        AlertDialog.Builder(requireContext()).run {
            setTitle(R.string.install_your_backed_up_apps)
            setPositiveButton(R.string.install)
            { _: DialogInterface?, _: Int -> installAppsRestore(list) }
            setNegativeButton(R.string.skip)
            { _: DialogInterface?, _: Int -> notInstallAppsRestore(list) }

            create()
        }.also {
            it.h()
            it.show()
        }
    }

    private fun installAppsRestore(list: Set<ItemType>) {
        saLogging.insertEventLog(
            "440", "4407"
        )
        appsRestore(list)
    }

    private fun notInstallAppsRestore(list: Set<ItemType>) {
        saLogging.insertEventLog(
            "440", "4406"
        )
        // skip
        val apkItem = ItemType.APK
        // Unchecking the APK box keeps the screen in line with what is sent. If APK was the only
        // checked type, an empty set is passed on.
        val checkbox = findPreference<CheckBoxPreference>(apkItem.preferenceKey)
        checkbox?.isChecked = false
        // Set minus an element returns a new set: {APK, X} becomes {X}, and the caller's set is
        // unchanged.
        appsRestore(list - apkItem)
    }

    /**
     * Rebuilds the content category from scratch for each emitted BackupItems. It hides the
     * progress indicator, removes the old boxes and adds one box per key of backupItemMap, each
     * with that type's last backup time.
     */
    private fun makeCheckboxPreferences(backupItems: BackupItems) {
        history.d(
            subTag,
            "makeCheckboxPreferences " +
                "size of backupItems = ${backupItems.backupItemMap.keys.size}"
        )
        fragmentViewModel.setProgressVisible(false)

        // The XML must define this category, or the fragment fails here.
        val category = findPreference<PreferenceCategory>("pref_category_content")
            ?: throw IllegalStateException(
                "preference of PREF_CATEGORY_CONTENT is null"
            )

        category.removeAll()

        backupItems.backupItemMap.keys.forEach { itemType ->
            val preference = uiUtil.getCheckBoxPreference(
                context = requireContext(),
                itemType = itemType,
                lastBackupTime = backupItems.getLastBackupTime(itemType)
            ).apply {
                // Each click recomputes the bottom button and logs the item title with 1 or 0 for
                // its checked state. Returning false lets the click continue to the fragment's
                // default tree-click handling.
                setOnPreferenceClickListener {
                    updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
                    if (it is CheckBoxPreference) {
                        saLogging.insertEventLog(
                            "440",
                            "4401",
                            itemType.title,
                            if (it.isChecked) 1 else 0
                        )
                    }
                    false
                }
            }
            category.addPreference(preference)
        }

        // Only the last checkbox gets the rounded background, and an empty map skips the call.
        if (category.preferenceCount > 0) {
            category.getPreference(category.preferenceCount - 1).seslSetRoundedBg(
                12
            )
        }
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    private fun appsRestore(
        list: Set<ItemType>
    ) {
        // With no selected device the restore is only logged as an error, and the button keeps its
        // current state.
        val device = fragmentViewModel.selectedDevice.value
        if (device == null) {
            history.e(subTag, "appsRestore() - selectedDevice is null!")
            return
        }

        // The button is disabled before the request goes out. Later state updates re-enable it
        // through updateBottomButtonEnabled.
        setEnableBottomButton(false)
        restore(list, device.deviceId)
    }

    private fun setEnableBottomButton(enabled: Boolean) {
        // Passing false always disables. Passing true enables only if some enabled checkbox is
        // checked, so with all boxes unchecked the button stays off.
        fragmentViewModel.bottomButtonEnabled.value =
            if (!enabled) false else hasCheckedPreference()
    }

    // The bottom button stays disabled while a download or restore is running
    private fun updateBottomButtonEnabled(state: BackupRestoreState?) {
        when (state) {
            BackupRestoreState.Download, BackupRestoreState.Restore -> setEnableBottomButton(false)
            else -> setEnableBottomButton(true)
        }
    }

    private fun restore(
        names: Set<ItemType>,
        deviceId: String
    ) {
        cloudViewModel.restore(names, deviceId)
    }

    private fun setSummary(
        preferenceKey: String,
        summary: String
    ) {
        findPreference<Preference>(preferenceKey)?.summary = summary
    }

    private fun setVisible(
        preferenceKey: String,
        visible: Boolean
    ) {
        // A missing preference is ignored.
        val preference = findPreference<Preference>(preferenceKey) ?: return

        preference.isVisible = visible
        preference.parent?.run {
            // Only when this preference is the parent's sole child does the parent follow, so a
            // category with other children keeps its visibility.
            if (preferenceCount == 1) {
                isVisible = visible
            }
        }
    }

    private fun updateRestoreState(backupRestoreState: BackupRestoreState) {
        history.d(
            subTag, "updateRestoreState $backupRestoreState"
        )

        // Every state goes to the dialog view model. Entering Restore or Download also starts the
        // cloud service, which onRestoreSuccess and onRestoreError stop.
        progressDialViewModel.updateRestoreState(backupRestoreState)
        if (backupRestoreState == BackupRestoreState.Restore ||
            backupRestoreState == BackupRestoreState.Download
        ) {
            cloudViewModel.startCloudService()
        }
        updateBottomButtonEnabled(backupRestoreState)
    }

    private fun onRestoreError(restoreException: RestoreException) {
        history.d(subTag, "onRestoreError error = ${restoreException.type}")

        // An INIT error is only logged: no toast, no error dialog, no service stop and no button
        // update.
        if (restoreException.type == RestoreExceptionType.INIT) {
            return
        }

        cloudViewModel.stopCloudService()
        Toast.makeText(
            requireContext(),
            R.string.could_not_restore_data,
            Toast.LENGTH_SHORT
        ).show()
        // Updates the dialog state first, then shows the error dialog for the given exception.
        progressDialViewModel.restoreError()
        RestoreErrorDialog(
            requireContext(), exception = restoreException
        ).show()

        // Re-reads the state so the button can become usable again after the failure.
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    private fun restartProgressDialog() {
        // The state, download progress and item name may each be null when nothing has been
        // emitted yet.
        progressDialViewModel.restartProgressDialog(
            state = cloudViewModel.backupRestoreState.value,
            progressData = cloudViewModel.progressDataOnDownload.value,
            itemName = cloudViewModel.restoringItemName.value
        )
    }

    private fun hasCheckedPreference(): Boolean {
        val pref = findPreference<PreferenceCategory>("pref_category_content") ?: return false
        val count = pref.preferenceCount
        for (i in 0 until count) {
            val preference = pref.getPreference(i) as CheckBoxPreference
            // A checked but disabled checkbox does not count. A missing category counts as no
            // checked box.
            if (preference.isChecked && preference.isEnabled) {
                return true
            }
        }
        return false
    }

    fun handleNotificationIntent(intent: Intent) {
        // A missing extra reads as false.
        val isFromNotification = intent.getBooleanExtra(
            "from_notification", false
        )
        if (!isFromNotification) {
            history.w(
                subTag,
                "handleNotificationIntent value of EXTRA_FROM_NOTIFICATION is false"
            )
            return
        }
        // Unlike onStart, this path does not check hideDialog itself before restarting the dialog.
        restartProgressDialog()
    }
}
