/*
 * Shows the backup and restore settings screen from an XML preference resource and keeps it in
 * step with a view model shared with the host activity. The view model gets preference clicks and
 * tips card events, and sends back titles, summaries, visibility, enabled flags, account state and
 * activity launches as LiveData, which this fragment applies by preference key. A cloud view model
 * supplies backup information, and its last backup time is passed on to the fragment view model.
 * The cloud data is refreshed on every resume.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.content.ActivityNotFoundException
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backuprestore.data.AccountStateData
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.BackupRestoreFragmentViewModel
import com.samsung.knox.securefolder.backuprestore.ui.widget.AccountPreference
import com.samsung.knox.securefolder.backuprestore.ui.widget.RestoreFromBackupTipsCardPreference
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupRestoreFragment : PreferenceFragmentCompat(), KoinComponent {
    private val fragmentTag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val fragmentViewModel: BackupRestoreFragmentViewModel by activityViewModels()
    private val cloudViewModel: CloudViewModel by inject()
    /**
     * Clicks on these keys go to the fragment view model; a key missing from the resource is
     * skipped because findPreference returns null.
     */
    private val keyListForClick = listOf(
        "pref_account_preference",
        "pref_backup",
        "pref_restore",
        "pref_delete"
    )

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The resource has to be loaded first, since the listener setup, the tips card lookup and
        // every observer look up preferences by key.
        addPreferencesFromResource(R.xml.back_up_and_restore_settings)
        setOnPreferenceClickListener(keyListForClick)
        findPreference<RestoreFromBackupTipsCardPreference>("pref_restore_from_backup_tips_card")?.setListener(fragmentViewModel)
        initObserver()
        fragmentViewModel.create()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes back, so the view model state and the cloud backup
        // information are refreshed after leaving for another activity.
        fragmentViewModel.resume()
        cloudViewModel.updateBackupInformation()
    }

    private fun initObserver() = with(fragmentViewModel) {
        // If no activity can handle the request, the error is logged to history instead of
        // crashing the screen.
        startActivity.observe(this@BackupRestoreFragment, EventObserver {
            try {
                startActivity(it)
            } catch (e: ActivityNotFoundException) {
                history.e(fragmentTag, e.message.toString())
            }
        })
        startActivityForResult.observe(this@BackupRestoreFragment, EventObserver {
            try {
                // The pair's first value is passed as the intent and its second as the request
                // code.
                startActivityForResult(it.first, it.second)
            } catch (e: ActivityNotFoundException) {
                history.e(fragmentTag, e.message.toString())
            }
        })
        prefCategoryBackupAndRestoreTitle.observe(this@BackupRestoreFragment) {
            setTitle("pref_category_backup_and_restore", it)
        }
        prefBackupTitle.observe(this@BackupRestoreFragment) { setTitle("pref_backup", it) }
        prefBackupSummary.observe(this@BackupRestoreFragment) { setSummary("pref_backup", it) }
        prefBackupVisible.observe(this@BackupRestoreFragment) { setVisible("pref_backup", it) }
        prefBackupEnabled.observe(this@BackupRestoreFragment) { setEnabled("pref_backup", it) }
        prefRestoreSummary.observe(this@BackupRestoreFragment) { setSummary("pref_restore", it) }
        prefRestoreEnabled.observe(this@BackupRestoreFragment) { setEnabled("pref_restore", it) }
        prefDeleteTitle.observe(this@BackupRestoreFragment) { setTitle("pref_delete", it) }
        prefDeleteEnabled.observe(this@BackupRestoreFragment) { setEnabled("pref_delete", it) }
        prefCategoryTipsCardVisible.observe(this@BackupRestoreFragment) {
            setVisible(
                "pref_category_tips_card",
                it
            )
        }
        prefAccountState.observe(this@BackupRestoreFragment) { setAccountState(it) }

        // The observer is attached only when backup is supported, so otherwise the last backup
        // time never reaches the view model.
        if (isSupportBackup()) {
            cloudViewModel.backupInformation.observe(this@BackupRestoreFragment) {
                updateBackupInformation(it)
            }
        }
    }

    private fun updateBackupInformation(backupInformation: BackupInformation) {
        fragmentViewModel.updateLastBackupTime(backupInformation.lastBackupTime)
    }

    /**
     * This helper and the three below do nothing when the key is not in the loaded resource.
     */
    private fun setTitle(key: String, prefTitle: String) {
        findPreference<Preference>(key)?.title = prefTitle
    }

    private fun setSummary(key: String, summary: String) {
        findPreference<Preference>(key)?.summary = summary
    }

    private fun setVisible(key: String, visible: Boolean) {
        findPreference<Preference>(key)?.isVisible = visible
    }

    private fun setEnabled(key: String, enabled: Boolean) {
        findPreference<Preference>(key)?.isEnabled = enabled
    }

    private fun setAccountState(data: AccountStateData) {
        // Passes the account state and name to the account preference.
        findPreference<AccountPreference>("pref_account_preference")
            ?.setState(data.state, data.name)
    }

    private fun setOnPreferenceClickListener(keyList: List<String>) {
        for (key in keyList)
            // One view model instance listens for every key, so it has to tell the clicked
            // preferences apart itself.
            findPreference<Preference>(key)?.onPreferenceClickListener = fragmentViewModel
    }
}
