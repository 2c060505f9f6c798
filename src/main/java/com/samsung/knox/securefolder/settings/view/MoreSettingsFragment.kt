/*
 * Shows the "more settings" preference screen and sends its clicks to
 * MoreSettingsFragmentViewModel, which drives the screen back through LiveData operations that the
 * fragment observes: removing, enabling, retitling, summarising and hiding preferences, and
 * launching intents. It also runs the uninstall flow. Events from UninstallDialogsViewModel start
 * or cancel a backup in BackupViewModel. That view model's state events then show the progress
 * dialog or a failure dialog, or, on Finish, notify the other profile and remove the secure
 * folder. Observers are registered in onCreatePreferences, before onStart initialises the view
 * model and resumes or hides the backup progress. onStop tells BackupViewModel that the fragment
 * has stopped.
 */
package com.samsung.knox.securefolder.settings.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import androidx.preference.Preference
import androidx.preference.seslSetSummaryColor
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.settings.viewmodel.BackupViewModel
import com.samsung.knox.securefolder.settings.viewmodel.MoreSettingsFragmentViewModel
import com.samsung.knox.securefolder.settings.viewmodel.UninstallDialogsViewModel
import com.samsung.knox.securefolder.settings.constant.BackupState
import com.samsung.knox.securefolder.settings.widget.GearPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MoreSettingsFragment : SettingsBaseFragment(), KoinComponent {

    private val fragmentTag = MoreSettingsFragment::class.java.simpleName
    /**
     * The viewModelStore override below returns this store, so the viewModels() delegates resolve
     * in the store injected under the Single qualifier instead of a store owned by this fragment.
     */
    private val moreSettingsStore: ViewModelStore by inject(named(ViewModelStoreType.Single))
    private val history: History by inject(named("applicationHistory"))
    private val crossProfileCaller: CrossProfileCaller by inject()
    val moreSettingsFragmentViewModel: MoreSettingsFragmentViewModel by viewModels()
    private val uninstallDialogViewModel: UninstallDialogsViewModel by viewModels()
    private val backupViewModel: BackupViewModel by viewModels()

    /**
     * These dialogs are created lazily, once per fragment instance, and reused. dismissDialog in
     * dismissProgressDialog therefore acts on the same instance that showProgressDialog displayed.
     */
    private val uninstallProgressDialog by lazy { UninstallProgressDialog() }
    private val moveFailDialog by lazy { MoveFailDialog() }
    private val backupFailDialog by lazy { BackupFailDialog() }
    override val viewModelStore: ViewModelStore get() = moreSettingsStore

    @SuppressLint("RestrictedApi")
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The XML has to be inflated first, because every later findPreference call would
        // otherwise return null and the listeners and colour would be skipped silently.
        addPreferencesFromResource(R.xml.more_settings)
        findPreference<Preference>("pref_autofill_service")?.seslSetSummaryColor(
                resources.getColor(R.color.preference_summary_color, requireContext().theme)
        )

        // A key with no matching preference in more_settings is skipped through the safe call, so
        // a typo in keyListForClicking fails silently.
        setOnPreferenceClickListener(keyListForClicking)
        initObserver()

        // Registers the view model so that it receives this fragment's lifecycle callbacks
        // alongside the explicit init() in onStart.
        lifecycle.addObserver(moreSettingsFragmentViewModel)
    }

    /**
     * Every listed preference shares the one view model as its click listener, so the view model
     * must tell clicks apart by preference key.
     */
    fun setOnPreferenceClickListener(keyList: List<String>) {
        keyList.forEach { key ->
            findPreference<Preference>(key)?.onPreferenceClickListener =
                    moreSettingsFragmentViewModel
        }
    }

    /**
     * Adding a key here only wires the click. What the click does is decided in
     * MoreSettingsFragmentViewModel.
     */
    val keyListForClicking = listOf(
            "pref_full_screen_apps",
            "pref_continue_apps_on_front_screen",
            "pref_samsung_pass",
            "pref_autofill_service",
            "pref_data_usage",
            "pref_uninstall",
            "pref_private_share"
    )

    private fun initObserver() {
        initFragmentObserver()
        initUninstallDialogObserver()
        initBackupObserver()
    }

    @SuppressLint("NewApi")
    private fun initFragmentObserver() {
        // A missing target activity is logged to history instead of crashing the fragment.
        moreSettingsFragmentViewModel.startActivity.observe(this,
                EventObserver   { intent ->
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        history.e(fragmentTag, e.message.toString())
                    }
                })
        moreSettingsFragmentViewModel.startActivityForAutofill.observe(this,
                EventObserver { intent ->
                    try {
                        // The result comes back under REQUEST_CODE_AUTOFILL_SETTINGS (333).
                        startActivityForResult(intent,
                                REQUEST_CODE_AUTOFILL_SETTINGS)
                    } catch (e: ActivityNotFoundException) {
                        history.e(fragmentTag, e.message.toString())
                    }
                })
        moreSettingsFragmentViewModel.removePreferenceOperation.observe(this) {
            removePreference(it)
        }
        moreSettingsFragmentViewModel.setEnabledOperation.observe(this) {
            setEnabled(it)
        }
        moreSettingsFragmentViewModel.setTitleOperation.observe(this) {
            setTitle(it)
        }
        moreSettingsFragmentViewModel.setSummaryOperation.observe(this) {
            setSummary(it)
        }
        // The boolean decides whether the gear button on the autofill preference reacts to clicks.
        moreSettingsFragmentViewModel.setSettingButtonClickListenerOperation.observe(
                this) {
            setSettingButtonClickListener(it)
        }
        moreSettingsFragmentViewModel.showUninstallDialog.observe(this,
                EventObserver  { showUninstallDialog() })
        moreSettingsFragmentViewModel.prefPrivateShareVisible.observe(this) {
            setVisible("pref_private_share",
                    it)
        }
    }

    /**
     * Throws if pref_autofill_service cannot be found. Passing false clears the gear listener by
     * setting it to null.
     */
    fun setSettingButtonClickListener(needListener: Boolean) {
        val preference = (findPreference<GearPreference>("pref_autofill_service")
                ?: throw IllegalStateException("preference of PREF_AUTOFILL_SERVICE is null"))

        if (needListener) {
            preference.setOnSettingClickListener(moreSettingsFragmentViewModel)
        } else {
            preference.setOnSettingClickListener(null)
        }
    }

    private fun showUninstallDialog() {
        history.d(fragmentTag, "showUninstallDialog()")
        // While a backup is running, tapping uninstall reopens the progress dialog instead of
        // stacking a new UninstallDialog.
        if (backupViewModel.isBackupState()) {
            restartProgressDialog()
            return
        }
        UninstallDialog().show(childFragmentManager, "UninstallDialogFragment")
    }

    private fun initUninstallDialogObserver() {
        uninstallDialogViewModel.showMoveFailDialog.observe(this,
                EventObserver { showMoveFailDialog() })
        uninstallDialogViewModel.startBackup.observe(this,
                EventObserver { startBackup() })
        uninstallDialogViewModel.cancelBackup.observe(this,
                EventObserver { cancelBackup() })
        uninstallDialogViewModel.hideProgressDialog.observe(this) {
            // Only true triggers hiding. A false value is ignored here.
            if (it) hideProgressDialog()
        }
    }

    private fun showMoveFailDialog() {
        history.i(fragmentTag, "showMoveFailDialog()")
        moveFailDialog.showDialog(childFragmentManager,
                "MoveFailDialog")
    }

    private fun startBackup() {
        history.i(fragmentTag, "startBackup()")
        backupViewModel.backup()
    }

    private fun cancelBackup() {
        history.i(fragmentTag, "cancelBackup()")
        backupViewModel.cancel()
    }

    private fun hideProgressDialog() {
        history.i(fragmentTag, "hideUninstallDialog()")
        backupViewModel.hideProgressDialog()
    }

    private fun initBackupObserver() {
        backupViewModel.backupState.observe(this, EventObserver { state ->
            updateBackupState(state)
        })
        backupViewModel.backupProgressData.observe(this) {
            updateBackupProgress(it)
        }
    }

    /**
     * BackupState values not listed fall into the empty else branch. Every state except Backup
     * also resets the uninstall dialog state afterwards. For example, Fail dismisses the progress
     * dialog, shows BackupFailDialog, and then calls initDialogState.
     */
    private fun updateBackupState(state: BackupState) {
        history.d(fragmentTag, "updateBackupState state = $state")
        when (state) {
            BackupState.Backup -> showProgressDialog()
            BackupState.Finish -> backupFinish()
            BackupState.Fail -> onBackupFailState()
            BackupState.Default -> defaultBackupState()
            else -> {}
        }
        if (state != BackupState.Backup) uninstallDialogViewModel.initDialogState()
    }

    private fun backupFinish() {
        history.d(fragmentTag, "backupFinish()")
        // The other profile is notified before the secure folder removal is requested.
        crossProfileCaller.notifyBackupAsUninstallFinish()
        removeSecureFolder()
    }

    private fun updateBackupProgress(progressData: BackupProgressData) {
        uninstallProgressDialog.updateBackupProgress(progressData)
    }

    private fun showProgressDialog() {
        // When the hide flag holds true, a Backup state only logs a warning, so a progress dialog
        // the user hid does not pop up again.
        if (isHideUninstallProgressDialog()) {
            history.w(fragmentTag, "showProgressDialog() - isHideUninstallProgressDialog() return true!")
            return
        }
        history.d(fragmentTag, "showProgressDialog()")
        uninstallProgressDialog.showDialog(childFragmentManager,
                "UninstallProgressDialog")
    }

    private fun isHideUninstallProgressDialog(): Boolean {
        // A LiveData with no value yet counts as not hidden.
        return uninstallDialogViewModel.hideProgressDialog.value ?: false
    }

    private fun removeSecureFolder() {
        history.d(fragmentTag, "removeSecureFolder()")
        uninstallDialogViewModel.removeSecureFolder()
    }

    private fun onBackupFailState() {
        dismissProgressDialog()
        showBackupFailDialog()
    }

    private fun defaultBackupState() {
        history.d(fragmentTag, "response of default is nothing")
    }

    private fun dismissProgressDialog() {
        uninstallProgressDialog.dismissDialog()
    }

    private fun showBackupFailDialog() {
        history.d(fragmentTag, "showBackupFailDialog()")
        backupFailDialog.showDialog(childFragmentManager,
                "BackupFailDialog")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just the first, so the view model can refresh the preference
        // state each time the screen becomes visible.
        moreSettingsFragmentViewModel.init()

        // If the user hid the progress dialog, BackupViewModel is told to keep it hidden.
        // Otherwise startFragment resumes delivery of backup state.
        if (isHideUninstallProgressDialog()) backupViewModel.hideProgressDialog()
        else backupViewModel.startFragment()
    }

    private fun isFromNotification(intent: Intent): Boolean {
        // Intents without the from_notification extra count as false.
        val result = intent.getBooleanExtra("from_notification", false)
        history.d(fragmentTag, "isFromNotification() - result[$result]")
        return result
    }

    fun handleNotificationIntent(intent: Intent) {
        // Only intents flagged from_notification reopen the backup progress. All others return
        // without doing anything.
        if (!isFromNotification(intent)) return
        restartProgressDialog()
        history.d(fragmentTag, "handleNotificationIntent()")
    }

    /**
     * Resets the dialog state before restarting and showing the progress dialog.
     * showProgressDialog still returns early if the hide flag reads true at that point.
     */
    private fun restartProgressDialog() {
        uninstallDialogViewModel.initDialogState()
        backupViewModel.startFragment()
        showProgressDialog()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with startFragment in onStart and restartProgressDialog.
        backupViewModel.stopFragment()
    }

    companion object {
        /**
         * Request code given to startActivityForResult when the autofill settings are opened.
         */
        const val REQUEST_CODE_AUTOFILL_SETTINGS = 333
    }
}
