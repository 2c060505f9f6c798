/*
 * Runs the restore screen. It loads the list of backup devices. For the selected device it builds
 * one checkbox per backed-up item type, then restores the checked types. Three view models feed it
 * through LiveData observers registered in onCreatePreferences. The fragment view model drives
 * visibility, summary, spinner and button state. The cloud view model reports devices, items,
 * restore state, progress and the error, cancel and success events. The progress dialog view model
 * decides whether the progress dialog appears. Its hideDialog flag is set by the dialog's positive
 * button and read by onStart and the show observer, so a dialog the user sent away stays hidden.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup

import com.samsung.knox.common.constant.ViewModelStoreType
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreExceptionType
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupRestoreUiUtil
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.RestoreFragmentViewModel
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.RestoreProgressDialogViewModel
import com.samsung.knox.securefolder.backupandrestore.ui.widget.BackupDeviceSpinnerPreference
import com.samsung.knox.securefolder.backupandrestore.ui.widget.BackupRestoreCancelDialog
import com.samsung.knox.securefolder.backupandrestore.ui.widget.BackupRestoreProgressDialog
import com.samsung.knox.securefolder.backupandrestore.ui.widget.RestoreErrorDialog

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements BottomButtonAction so the host activity can forward bottom-button clicks to
 * clickBottomButton, and KoinComponent so the injected properties resolve through getKoin.
 */
class RestoreFragment : PreferenceFragmentCompat(), BottomButtonAction, KoinComponent {
    private val history: History by inject(named("backupRestoreHistory"))
    private val saLogging: SALogging by inject()
    /**
     * getViewModelStore returns this injected store, so the viewModels() and viewModel() delegates
     * below take their instances from it, and their lifetime follows that store rather than this
     * fragment instance.
     */
    private val injectedViewModelStore: ViewModelStore by inject(named(ViewModelStoreType.Single))
    private val fragmentViewModel: RestoreFragmentViewModel by viewModels()
    private val progressDialogViewModel: RestoreProgressDialogViewModel by viewModels()
    /**
     * Set in onAttach only when the host activity implements BottomButtonAndProgressCommand, and
     * cleared in onDetach; while null, every button and progress call below is skipped through the
     * safe call or early return.
     */
    private var command: BottomButtonAndProgressCommand? = null
    private val cloudViewModel: CloudViewModel by viewModel()
    private val subTag = this::class.java.simpleName
    private val uiUtil = BackupRestoreUiUtil()
    /**
     * Lazy because requireContext() needs an attached fragment, and because positiveClickListener
     * and negativeClickListener are declared later, so they are initialized by the time the dialog
     * is first built.
     */
    private val restoreDialog by lazy {
        BackupRestoreProgressDialog(
            requireContext(),
            positiveClickListener,
            negativeClickListener
        )
    }
    private val cancelDialog by lazy { BackupRestoreCancelDialog(requireContext()) }
    /**
     * Hides the progress dialog without stopping the work; setting hideDialog keeps the show
     * observer and onStart from reopening it. The logged event code is picked from the current
     * state: Download, Restore, or any other value including null.
     */
    val positiveClickListener = DialogInterface.OnClickListener { dialog: DialogInterface, _ ->
        run {
            val logCode = when (cloudViewModel.backupRestoreState.value) {
                BackupRestoreState.Download -> "4413"
                BackupRestoreState.Restore -> "4414"
                else -> "4411"
            }
            saLogging.insertEventLog("440", logCode)
            dialog.dismiss()
            progressDialogViewModel.hideDialog = true
        }
    }

    /**
     * Requests cancellation of the restore; the cancel dialog is shown and dismissed around the
     * request, and onCancelSuccess dismisses it again when the cancel event arrives.
     */
    val negativeClickListener = DialogInterface.OnClickListener { dialog: DialogInterface, _ ->
        saLogging.insertEventLog("440", "4412")
        dialog.dismiss()
        cancelDialog.show()
        cloudViewModel.cancelRestore()
        cancelDialog.dismiss()
    }

    /**
     * Resolves every injected dependency from the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun getViewModelStore(): ViewModelStore {
        return injectedViewModelStore
    }

    /**
     * Observers are registered before the fragment view model is created and the backup list is
     * requested, so all handlers are in place before those loads produce values; the fragment
     * itself is the lifecycle owner, so delivery happens only while it is started.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.restore_settings)
        initObserver()
        fragmentViewModel.create()
        cloudViewModel.getBackupDataList()
    }

    private fun initObserver() {
        initFragmentObserver()
        initCloudObserver()
        initProgressDialogViewModel()
    }

    private fun initProgressDialogViewModel() {
        // The dialog is shown only when the view model asks for it and the user has not hidden it;
        // any other combination dismisses it.
        progressDialogViewModel.show.observe(this) { show ->
            if (show && !progressDialogViewModel.hideDialog) {
                restoreDialog.show()
            } else {
                restoreDialog.dismiss()
            }
        }

        progressDialogViewModel.restoreState.observe(this) { state ->
            restoreDialog.updateRestoreProgressDialogState(state)
        }

        progressDialogViewModel.downloadProgressData.observe(this) { progress ->
            restoreDialog.onDownloadProgress(progress)
        }

        progressDialogViewModel.restoringItemName.observe(this) { name ->
            restoreDialog.onRestoreProgress(name)
        }
    }

    private fun initFragmentObserver() {
        with(fragmentViewModel) {
            prefRestoreDescriptionSummary.observe(this@RestoreFragment) { summary ->
                setSummary("pref_restore_description", summary)
            }

            // This value is still ANDed with hasCheckedPreference inside setEnableBottomButton, so
            // the button stays off when nothing is checked.
            bottomButtonEnabled.observe(this@RestoreFragment) { enabled ->
                setEnableBottomButton(enabled)
            }

            progressVisible.observe(this@RestoreFragment) { visible ->
                command?.setProgressVisible(visible)
            }

            progressState.observe(this@RestoreFragment) { state ->
                command?.setProgressState(state)
            }

            prefCategorySelectDeviceVisible.observe(this@RestoreFragment) { visible ->
                setVisible("pref_category_select_device", visible)
            }

            prefCategoryContentVisible.observe(this@RestoreFragment) { visible ->
                setVisible("pref_category_content", visible)
            }

            // Each new device list re-registers the fragment view model as the spinner's selection
            // listener before the devices are set.
            prefSpinnerDevices.observe(this@RestoreFragment) { devices ->
                (findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner"))?.setOnItemSelectedListener(
                    fragmentViewModel
                )
                (findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner"))?.setDevices(
                    devices
                )
            }

            // Choosing a device fetches its backup items, which come back through backupItems and
            // rebuild the checkboxes in makeCheckboxPreferences.
            selectedDevice.observe(this@RestoreFragment) { device ->
                cloudViewModel.getBackupItems(device.deviceId)
            }

            prefSpinnerSelectedPosition.observe(this@RestoreFragment) { position ->
                (findPreference<BackupDeviceSpinnerPreference>("pref_backup_device_spinner"))?.setSelectedDevicePos(
                    position
                )
            }

            prefCategoryContentRemoveAll.observe(this@RestoreFragment) {
                (findPreference<PreferenceGroup>("pref_category_content"))?.removeAll()
            }
        }
    }

    private fun initCloudObserver() {
        with(cloudViewModel) {
            backupDevices.observe(this@RestoreFragment) { devices ->
                fragmentViewModel.onGetBackupDeviceSuccess(devices)
            }

            backupItems.observe(this@RestoreFragment) { items ->
                makeCheckboxPreferences(items)
            }

            // Every state change goes to the progress dialog, may start the cloud service, and
            // recomputes the bottom button.
            backupRestoreState.observe(this@RestoreFragment) { state ->
                updateRestoreState(state)
            }

            progressDataOnDownload.observe(this@RestoreFragment) { progressDataOnDownload ->
                progressDialogViewModel.downloadProgress(progressDataOnDownload)
            }

            restoringItemName.observe(this@RestoreFragment) { restoringItemName ->
                progressDialogViewModel.restoreProgress(restoringItemName)
            }

            // Unlike the observers above, the error, cancel and success results are delivered
            // through EventObserver wrappers.
            restoreError.observe(this@RestoreFragment, EventObserver {
                onRestoreError(it)
            })

            restoreCancel.observe(this@RestoreFragment, EventObserver {
                onCancelSuccess()
            })

            restoreSuccess.observe(this@RestoreFragment, EventObserver {
                onRestoreSuccess(it)
            })
        }
    }

    /**
     * The toast appears only for a complete restore, but the cloud service is stopped in both
     * cases.
     */
    private fun onRestoreSuccess(isComplete: Boolean) {
        if (isComplete) {
            Toast.makeText(requireContext(), R.string.data_restored, Toast.LENGTH_SHORT).show()
        }
        cloudViewModel.stopCloudService()
    }

    /**
     * On each resume the button is recomputed from the current state, a launch from a notification
     * may reopen the progress dialog, and the cloud view model is asked to control its service.
     */
    override fun onResume() {
        super.onResume()
        fragmentViewModel.resume()
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        handleNotificationIntent(requireActivity().intent)
        cloudViewModel.controlCloudService()
    }

    override fun onStop() {
        super.onStop()
        fragmentViewModel.stop()
    }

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
     * Also hides or shows the parent group when this preference is its only child. For example, a
     * category holding just the device spinner disappears along with the spinner. A missing key is
     * ignored.
     */
    fun setVisible(preferenceKey: String, isVisible: Boolean) {
        with(findPreference<Preference?>(preferenceKey)) {
            if (this == null) return
            this.isVisible = isVisible
            this.parent?.let { parent -> // Elements in category
                if (parent.preferenceCount == 1) {
                    parent.isVisible = isVisible
                }
            }
        }
    }

    /**
     * Does nothing when no preference has the given key.
     */
    fun setSummary(preferenceKey: String, summary: String) {
        with(findPreference<Preference?>(preferenceKey)) {
            if (this == null) return
            this.summary = summary
        }
    }

    /**
     * Acts only when the activity intent carries from_notification set to true; otherwise it logs
     * a warning and returns.
     */
    fun handleNotificationIntent(intent: Intent) {
        if (!intent.getBooleanExtra("from_notification", false)) {
            history.w(subTag, "handleNotificationIntent value of EXTRA_FROM_NOTIFICATION is false")
            return
        }
        restartProgressDialog()
    }

    /**
     * Passes the current cloud state, download progress and item name, any of which may still be
     * null, so the dialog can be rebuilt at the current point.
     */
    private fun restartProgressDialog() {
        progressDialogViewModel.restartProgressDialog(
            cloudViewModel.backupRestoreState.value,
            cloudViewModel.progressDataOnDownload.value,
            cloudViewModel.restoringItemName.value
        )
    }

    /**
     * The dialog is rebuilt on every start unless the user hid it with the positive button.
     */
    override fun onStart() {
        super.onStart()
        history.d(subTag, "onStart hideDialog = ${progressDialogViewModel.hideDialog}")
        if (progressDialogViewModel.hideDialog) {
            return
        }
        restartProgressDialog()
    }

    /**
     * Stops the cloud service, closes the cancel dialog and re-enables the button if the state
     * allows it.
     */
    fun onCancelSuccess() {
        history.d(subTag, "onCancelSuccess")
        cloudViewModel.stopCloudService()
        cancelDialog.dismiss()
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    /**
     * An error of type INIT is only logged: the service keeps running and no toast or dialog
     * appears. Any other type stops the service, shows a toast and an error dialog for the
     * exception, marks the progress dialog as failed and recomputes the button.
     */
    fun onRestoreError(exception: RestoreException) {
        history.d(subTag, "onRestoreError error = ${exception.type}")
        if (exception.type == RestoreExceptionType.INIT) {
            return
        }
        cloudViewModel.stopCloudService()
        Toast.makeText(requireContext(), R.string.could_not_restore_data, Toast.LENGTH_SHORT)
            .show()
        progressDialogViewModel.restoreError()
        RestoreErrorDialog(requireContext(), exception).show()
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    /**
     * The cloud service is started only for Download and Restore, the same two states in which
     * updateBottomButtonEnabled turns the button off.
     */
    fun updateRestoreState(state: BackupRestoreState) {
        history.d(subTag, "updateRestoreState $state")
        progressDialogViewModel.updateRestoreState(state)
        if (state == BackupRestoreState.Download || state == BackupRestoreState.Restore) {
            cloudViewModel.startCloudService()
        }
        updateBottomButtonEnabled(state)
    }

    /**
     * Rebuilds the content category from scratch: one checkbox per item type in the map, each
     * given its last backup time. Throws IllegalStateException if the category is missing. The
     * button is recomputed at the end because it depends on the checked state of the new boxes.
     */
    fun makeCheckboxPreferences(backupItems: BackupItems) {
        history.v(
            subTag, "makeCheckboxPreferences " +
                    "size of backupItems = ${backupItems.getBackupItemMap().keys.size}"
        )

        command?.setProgressVisible(false)
        val category: PreferenceGroup = findPreference("pref_category_content")
            ?: throw IllegalStateException("preference of PREF_CATEGORY_CONTENT is null")
        category.removeAll()

        for (key in backupItems.getBackupItemMap().keys) {
            val lastUpdateTime = backupItems.getLastBackupTime(key)
            val checkBoxPreference = uiUtil.getCheckBoxPreference(requireContext(), key, lastUpdateTime)
            checkBoxPreference.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { preference: Preference ->
                    onCheckboxPreferenceClick(
                        key,
                        preference
                    )
                }
            category.addPreference(checkBoxPreference)
        }
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
    }

    /**
     * The checkbox has already toggled when this listener runs, so isChecked is the new value,
     * logged as 1 or 0. Returning false leaves the click unconsumed.
     */
    private fun onCheckboxPreferenceClick(itemType: ItemType, preference: Preference): Boolean {
        updateBottomButtonEnabled(cloudViewModel.backupRestoreState.value)
        if (preference is CheckBoxPreference) {
            saLogging.insertEventLog("440", "4401", itemType.title, if (preference.isChecked) 1 else 0)
        }
        return false
    }

    /**
     * A null state counts as idle, so the button can be enabled before any state has been
     * reported.
     */
    private fun updateBottomButtonEnabled(state: BackupRestoreState?) {
        setEnableBottomButton(state != BackupRestoreState.Download && state != BackupRestoreState.Restore)
    }

    /**
     * Even when enabled is true, the button is turned on only if at least one enabled checkbox is
     * checked.
     */
    private fun setEnableBottomButton(enabled: Boolean) {
        val command = command ?: return
        val enabledWithHasContent = enabled && hasCheckedPreference()
        command.setEnableBottomButton(enabledWithHasContent)
    }

    /**
     * Every child of the content category must be a CheckBoxPreference, because the cast throws
     * otherwise; a missing category yields false.
     */
    private fun hasCheckedPreference(): Boolean {
        val category: PreferenceGroup = findPreference("pref_category_content") ?: return false
        for (i in 0 until category.preferenceCount) {
            val pref: CheckBoxPreference = category.getPreference(i) as CheckBoxPreference
            if (pref.isChecked && pref.isEnabled) {
                return true
            }
        }
        return false
    }

    /**
     * Gathers the checked item types. A key that maps to UNKNOWN aborts the whole restore rather
     * than skipping that box. If APK is among them, for example {APK, X}, the user is first asked
     * whether to install apps; otherwise the set is restored directly.
     */
    override fun clickBottomButton() {
        if (!fragmentViewModel.canRestore()) {
            return
        }

        val category: PreferenceGroup = findPreference("pref_category_content") ?: return
        val segment = mutableSetOf<ItemType>()
        var isApkChecked = false

        for (i in 0 until category.preferenceCount) {
            val pref: CheckBoxPreference = category.getPreference(i) as CheckBoxPreference
            if (!pref.isChecked) {
                continue
            }

            val itemType = ItemType.getTypeFromPreferenceKey(pref.key)
            if (itemType == ItemType.UNKNOWN) {
                history.d(subTag, "clickBottomButton() - itemType is error!, preference key [${pref.key}]")
                return
            }

            if (itemType == ItemType.APK) {
                isApkChecked = true
            }

            segment.add(itemType)
        }

        if (isApkChecked) {
            showSkipAppsDialog(segment)
        } else {
            appsRestore(segment)
        }
    }

    /**
     * Install restores the full set; Skip restores it without APK.
     */
    private fun showSkipAppsDialog(segment: MutableSet<ItemType>) {
        AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.install_your_backed_up_apps)
            setPositiveButton(R.string.install) { _: DialogInterface, _: Int -> installAppsRestore(segment) }
            setNegativeButton(R.string.skip) { _: DialogInterface, _: Int -> notInstallAppsRestore(segment) }
        }.show()
    }

    /**
     * Logs the install choice, then restores the whole set including APK.
     */
    private fun installAppsRestore(segment: MutableSet<ItemType>){
        saLogging.insertEventLog("440", "4407")
        appsRestore(segment)
    }

    // Restores the selected items without the app packages
    private fun notInstallAppsRestore(segment: MutableSet<ItemType>){
        // The APK checkbox is unchecked so the screen matches what is restored. The set minus APK
        // is a new set, for example {APK, X} becomes {X}; if APK was the only type, an empty set
        // is passed on.
        saLogging.insertEventLog("440", "4406")
        val apkType = ItemType.APK
        val checkBoxPreference = findPreference<CheckBoxPreference>(apkType.preferenceKey)
        checkBoxPreference?.isChecked = false
        appsRestore(segment - apkType)
    }

    /**
     * Without a selected device nothing happens and the button keeps its state. Otherwise the
     * button is disabled before the request, so a second click cannot start another restore; later
     * state and result updates turn it back on.
     */
    private fun appsRestore(segment: Set<ItemType>){
        val device = fragmentViewModel.selectedDevice.value
        if (device == null) {
            history.e(subTag, "appsRestore() - selectedDevice is null!")
            return
        }
        setEnableBottomButton(false)
        restore(segment, device.deviceId)
    }

    /**
     * Hands the chosen types and the device id to the cloud view model, which reports progress and
     * results through the observers registered in initCloudObserver.
     */
    private fun restore(segment: Set<ItemType>, selectedDeviceId: String) {
        cloudViewModel.restore(segment, selectedDeviceId)
    }
}
