/*
 * Shows the general backup preference screen, whose "back up now" entry starts
 * BNRKnoxBackupActivity with the global-settings extra set to false. On each resume the action bar
 * gets an up arrow and a title. If a date has been saved, the entry's summary shows the last
 * backup date, read from private shared preferences. Choosing home finishes the host activity.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.containeragent.ui.bnr.BNRKnoxBackupActivity;

public class KnoxSettingsGeneralBackup extends KnoxSettingsBasePreferenceFragment {
    /**
     * Log tag for this fragment's messages.
     */
    private static final String TAG = "ContainerAgent2";
    /**
     * Key of the backup entry in knox_settings_general_backup.xml.
     */
    private static final String PREF_KEY_KNOX_GENERAL_BACKUP_BACKUP = "pref_add_general_backup_now";
    /**
     * Name of the shared preferences file that holds the last backup date.
     */
    private static final String BACKUPFILE_DATE_PREFERENCE = "BackupFile_Date";
    /**
     * Intent extra key; this screen always sends false.
     */
    private static final String GLOBAL_SETTINGS = "global_settings";

    private Preference mPrefBackup;

    private ActionBar actionBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before findPreference, which otherwise finds nothing.
        addPreferencesFromResource(R.xml.knox_settings_general_backup);

        mPrefBackup = findPreference(PREF_KEY_KNOX_GENERAL_BACKUP_BACKUP);
        if (mPrefBackup != null) {
            mPrefBackup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    KnoxLog.i(TAG, mPrefBackup.getTitle() + " clicked");
                    Intent backupNowIntent = new Intent(getActivity(), BNRKnoxBackupActivity.class);
                    // Passes false under the global-settings key to the backup activity.
                    backupNowIntent.putExtra(GLOBAL_SETTINGS, false);
                    startActivity(backupNowIntent);
                    // Returning false leaves the click unconsumed, so the preference's default
                    // click handling still runs.
                    return false;
                }
            });
        }
        // Cached here and looked up again in onResume if it is still null.
        actionBar = getActivity().getActionBar();

        // Needed for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fills the cache if onCreate could not, though the lines below query the activity
        // directly.
        if (actionBar == null) {
            actionBar = getActivity().getActionBar();
        }
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setDisplayShowTitleEnabled(true);

        // Looks the entry up again when onCreate did not find it.
        if (mPrefBackup == null) {
            mPrefBackup = findPreference(PREF_KEY_KNOX_GENERAL_BACKUP_BACKUP);
        }

        String backupDate = loadBackupDate();
        // A missing or empty date leaves the summary from the XML unchanged.
        if (backupDate != null && !backupDate.isEmpty()) {
            mPrefBackup.setSummary(String.format
                    (getString(R.string.knox_general_backup_now_summary), backupDate));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        KnoxLog.i(TAG, item.toString());
        // Home closes the host activity; the item is still passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null when no backup date has been stored under "backup_date".
     */
    private String loadBackupDate() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences
                (BACKUPFILE_DATE_PREFERENCE, Context.MODE_PRIVATE);
        String res = null;
        res = sharedPreferences.getString("backup_date", null);
        KnoxLog.i(TAG, "loadBackupDate: " + res);
        return res;
    }
}
