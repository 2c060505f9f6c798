/*
 * Drives a settings screen for cloud backup, restore and delete. Preferences come from XML, clicks
 * on four keys go to an activity-scoped view model, and each LiveData the view model exposes is
 * mirrored onto the preference with the matching key (title, summary, visibility, enabled state or
 * account state). Intents the view model emits as events are launched here, and a missing target
 * activity is logged instead of thrown. Observers are registered before the view model's create()
 * runs. Each resume refreshes the view model and requests fresh backup information, which, when
 * backup is supported, flows back as the last backup time.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.seslSetRoundedBg
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.setPadding
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.BackupRestoreFragmentViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.AccountPreference
import com.samsung.knox.securefolder.backupandrestore.data.AccountStateData
import com.samsung.knox.securefolder.backupandrestore.widget.RestoreFromBackupTipsCardPreference
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Resolves its Koin dependencies from the global container, through the getKoin override below.
 */
class BackupRestoreFragment : PreferenceFragmentCompat(), KoinComponent {
    private val fragmentTag = "BackupRestoreFragment"

    /**
     * Error log for failed activity launches, injected under the "applicationHistory" qualifier.
     */
    private val history: History by inject(named("applicationHistory"))

    /**
     * Scoped to the host activity, so any fragment in that activity sees the same instance and
     * state.
     */
    private val fragmentViewModel: BackupRestoreFragmentViewModel by activityViewModels()
    private val cloudViewModel: CloudViewModel by inject()

    /**
     * Keys whose click listener is the view model. A key absent from the XML is skipped, because
     * findPreference returns null.
     */
    private val keyListForClick = listOf(
        "pref_account_preference",
        "pref_backup",
        "pref_restore",
        "pref_delete"
    )

    /**
     * Makes the inject delegates in this class read from the application-wide Koin context.
     */
    override fun getKoin() = GlobalContext.get()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.back_up_and_restore_settings)
        setOnPreferenceClickListener(keyListForClick)

        // The tips card reports its events to the same view model that handles preference clicks.
        findPreference<RestoreFromBackupTipsCardPreference>("pref_restore_from_backup_tips_card")?.let {
            it.setListener(fragmentViewModel)
        }

        initObserver()
        initLayout()
        // Runs after the listeners and observers are attached, so the screen's first state arrives
        // on observers that are already in place.
        fragmentViewModel.create()
        setPadding(0, 0, 0, 0)
    }

    private fun initObserver() {
        with(fragmentViewModel) {
            // A launch that finds no activity only writes the exception message to history, so the
            // screen stays open.
            startActivity.observe(this@BackupRestoreFragment, EventObserver { intent ->
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    history.e(fragmentTag, e.message.toString())
                }
            })
            startActivityForResult.observe(this@BackupRestoreFragment, EventObserver { intent ->
                try {
                    // Uses request code 2.
                    startActivityForResult(intent, 2)
                } catch (e: ActivityNotFoundException) {
                    history.e(fragmentTag, e.message.toString())
                }
            })
            prefCategoryBackupAndRestoreTitle.observe(this@BackupRestoreFragment) { title ->
                setTitle("pref_category_backup_and_restore", title)
            }
            prefBackupTitle.observe(this@BackupRestoreFragment) { title ->
                setTitle("pref_backup", title)
            }
            prefBackupSummary.observe(this@BackupRestoreFragment) { summary ->
                setSummary("pref_backup", summary)
            }
            prefBackupVisible.observe(this@BackupRestoreFragment) { visible ->
                setVisible("pref_backup", visible)
            }
            prefBackupEnabled.observe(this@BackupRestoreFragment) { enabled ->
                setEnabled("pref_backup", enabled)
            }
            prefRestoreSummary.observe(this@BackupRestoreFragment) { summary ->
                setSummary("pref_restore", summary)
            }
            prefRestoreEnabled.observe(this@BackupRestoreFragment) { enabled ->
                setEnabled("pref_restore", enabled)
            }
            prefRestoreVisible.observe(this@BackupRestoreFragment) { visible ->
                setVisible("pref_restore", visible)
            }
            prefDeleteTitle.observe(this@BackupRestoreFragment) { title ->
                setTitle("pref_delete", title)
            }
            prefDeleteEnabled.observe(this@BackupRestoreFragment) { enabled ->
                setEnabled("pref_delete", enabled)
            }
            prefCategoryTipsCardVisible.observe(this@BackupRestoreFragment) { visible ->
                setVisible("pref_category_tips_card", visible)
            }
            prefAccountState.observe(this@BackupRestoreFragment) { data ->
                setAccountState(data)
            }
            // Backup information is observed only when backup is supported. Otherwise the last
            // backup time is never forwarded to the view model.
            if (isSupportBackup()) {
                cloudViewModel.backupInformation.observe(this@BackupRestoreFragment) {
                    updateBackupInformation(it)
                }
            }
        }
    }

    private fun initLayout() {
        findPreference<Preference>("pref_delete")?.seslSetRoundedBg(12)
    }

    /**
     * Passes both the state and the name from the account data to the account preference.
     */
    private fun setAccountState(data: AccountStateData) {
        findPreference<AccountPreference>("pref_account_preference")?.setState(data.state, data.name)
    }

    /**
     * This helper and the ones below look the preference up by key on every call. A missing key is
     * silently ignored.
     */
    private fun setEnabled(key: String, enabled: Boolean) {
        findPreference<Preference>(key)?.isEnabled = enabled
    }

    private fun setOnPreferenceClickListener(keyList: List<String>) {
        keyList.forEach {
            findPreference<Preference>(it)?.onPreferenceClickListener = fragmentViewModel
        }
    }

    private fun setSummary(key: String, summary: String) {
        findPreference<Preference>(key)?.summary = summary
    }

    private fun setTitle(key: String, prefTitle: String) {
        findPreference<Preference>(key)?.title = prefTitle
    }

    private fun setVisible(key: String, visible: Boolean) {
        findPreference<Preference>(key)?.isVisible = visible
    }

    /**
     * Only lastBackupTime is taken from the backup information. The view model derives any text
     * from it.
     */
    private fun updateBackupInformation(backupInformation: BackupInformation) {
        fragmentViewModel.updateLastBackupTime(backupInformation.lastBackupTime)
    }

    /**
     * The order here is view model resume first, then a backup information request. The answer
     * comes back through the observer registered in initObserver.
     */
    override fun onResume() {
        super.onResume()
        fragmentViewModel.resume()
        cloudViewModel.updateBackupInformation()
    }
}
