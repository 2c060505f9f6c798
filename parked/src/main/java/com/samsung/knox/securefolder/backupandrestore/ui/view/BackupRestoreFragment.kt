/*
 * A backup-and-restore settings screen that loads its preferences from XML and acts as a thin view
 * over a view model shared with the host activity. Clicks on the four listed preferences and on
 * the tips card go to that view model. The view model publishes titles, summaries, visibility,
 * enabled flags and account state, which the fragment copies onto preferences looked up by key. It
 * also sends activity launches, which the fragment starts. When backup is supported, cloud backup
 * information is observed and its last backup time is fed back into the view model. Each resume
 * refreshes both view models.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.data.AccountStateData
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.BackupRestoreFragmentViewModel
import com.samsung.knox.securefolder.backupandrestore.ui.widget.AccountPreference
import com.samsung.knox.securefolder.backupandrestore.ui.widget.RestoreFromBackupTipsCardPreference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupRestoreFragment : PreferenceFragmentCompat(), KoinComponent {
    /**
     * Tag attached to error entries written to the history log.
     */
    private val fragmentTag = "BackupRestoreFragment"
    private val history by inject<History>(named("applicationHistory"))
    /**
     * Scoped to the host activity rather than this fragment, so other fragments of the same
     * activity see the same instance.
     */
    private val fragmentViewModel by activityViewModels<BackupRestoreFragmentViewModel>()
    private val cloudViewModel by inject<CloudViewModel>()

    /**
     * Every key here gets the view model as its click listener; a key absent from the XML is
     * skipped because the lookup is null-safe.
     */
    private val keyListForClick = listOf(
        "pref_account_preference", "pref_backup",
        "pref_restore", "pref_delete"
    )

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Preferences must exist before the listener, tips card and observer steps below look them
        // up by key, and create() runs only after the observers are attached.
        addPreferencesFromResource(R.xml.back_up_and_restore_settings)
        setOnPreferenceClickListener(keyListForClick)
        findPreference<RestoreFromBackupTipsCardPreference>("pref_restore_from_backup_tips_card")?.setListener(
            fragmentViewModel
        )
        initObserver()
        fragmentViewModel.create()
    }

    private fun initObserver() {
        fragmentViewModel.startActivity.observe(this, EventObserver {
            // A missing target activity is logged to history instead of crashing the screen.
            try {
                startActivity(it)
            } catch (e: ActivityNotFoundException) {
                history.e(fragmentTag, e.message.toString())
            }
        })
        fragmentViewModel.startActivityForResult.observe(this, EventObserver {
            try {
                // The pair carries the intent first and the request code second.
                startActivityForResult(it.first, it.second)
            } catch (e: ActivityNotFoundException) {
                history.e(fragmentTag, e.message.toString())
            }
        })

        // Each observer mirrors one LiveData onto one preference key; if that key is not in the
        // inflated XML, the update does nothing.
        fragmentViewModel.prefCategoryBackupAndRestoreTitle.observe(this, Observer {
            setTitle("pref_category_backup_and_restore", it)
        })
        fragmentViewModel.prefBackupTitle.observe(this, Observer {
            setTitle("pref_backup", it)
        })
        fragmentViewModel.prefBackupSummary.observe(this, Observer {
            setSummary("pref_backup", it)
        })
        fragmentViewModel.prefBackupVisible.observe(this, Observer {
            setVisible("pref_backup", it)
        })
        fragmentViewModel.prefBackupEnabled.observe(this, Observer {
            setEnabled("pref_backup", it)
        })

        fragmentViewModel.prefRestoreSummary.observe(this, Observer {
            setSummary("pref_restore", it)
        })
        fragmentViewModel.prefRestoreEnabled.observe(this, Observer {
            setEnabled("pref_restore", it)
        })

        fragmentViewModel.prefDeleteTitle.observe(this, Observer {
            setTitle("pref_delete", it)
        })
        fragmentViewModel.prefDeleteEnabled.observe(this, Observer {
            setEnabled("pref_delete", it)
        })

        fragmentViewModel.prefCategoryTipsCardVisible.observe(this, Observer {
            setVisible("pref_category_tips_card", it)
        })

        fragmentViewModel.prefAccountState.observe(this, Observer {
            setAccountState(it)
        })

        // Checked once, at creation, so cloud information is observed only when backup was
        // supported at that point.
        if (fragmentViewModel.isSupportBackup()) {
            cloudViewModel.backupInformation.observe(this, Observer {
                updateBackupInformation(it)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after an activity launched above
        // finishes, so the shown state is re-read.
        fragmentViewModel.resume()
        cloudViewModel.updateBackupInformation()
    }

    private fun setOnPreferenceClickListener(list: List<String>) {
        for (key in list) {
            findPreference<Preference>(key)?.onPreferenceClickListener = fragmentViewModel
        }
    }

    private fun setTitle(key: String, title: String) {
        findPreference<Preference>(key)?.title = title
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
        // Passes both the state and the account name to the custom account preference in one call.
        findPreference<AccountPreference>("pref_account_preference")?.setState(
            data.state,
            data.name
        )
    }

    private fun updateBackupInformation(backupInformation: BackupInformation) {
        // Only the last backup time is used from the cloud information.
        fragmentViewModel.updateLastBackupTime(backupInformation.lastBackupTime)
    }

}
