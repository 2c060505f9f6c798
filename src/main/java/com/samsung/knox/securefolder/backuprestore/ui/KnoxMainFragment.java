/*
 * Shows the backup and restore settings screen as a preference list and routes taps to the backup,
 * restore, delete-storage or account flows. init inflates the preferences and binds the fields.
 * onResume and refresh then call updateUIPrefs, which enables or dims the backup, restore and
 * delete entries depending on whether CommonUtil.getSamsungAccount returns an account. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, calls refresh when backup or
 * restore completes, is cancelled or fails. The description preference reports each load back
 * through listener, which rewrites the stored backup selection according to the current
 * FrontController action.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceGroup;

import com.samsung.android.sdk.scloud.SamsungCloud;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.util.List;

public class KnoxMainFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    private final static String TAG =  KnoxMainFragment.class.getSimpleName();

    // Toast shown when the network is not connected
    Toast mToastMsg = null;

    /**
     * Category that holds the backup and restore entries; onResume adds it back to the screen
     * every time.
     */
    PreferenceGroup mBNRCategory;

    /**
     * The preference fields below are bound by key in init and stay null until onCreate has run
     * it.
     */
    Preference mAuthPreference;
    Preference mBackupPreference;
    Preference mDeletePreference;
    Preference mRestorePreference;

    /**
     * Its refresh results arrive in listener; it is refreshed from onResume and from the posted
     * mOnCompletionRefreshJob.
     */
    BNRDescriptionPreference bnrDescriptionPreference;

    private BNRDescriptionPreference.PreferenceDataListener listener = new BNRDescriptionPreference.PreferenceDataListener() {
        @Override
        public void onDataLoad(boolean wasOperationSuccessful, boolean empty) {
            if (!isVisible()) {
                return;
            }

            if (wasOperationSuccessful && !empty) {
                int action = FrontController.getInstance(SFApplication.getAppContext()).getAction();
                if (action != -1) {
                    DBHelper.getInstance(SFApplication.getAppContext()).clearBackupTable();
                    DBHelper.getInstance(SFApplication.getAppContext()).clearOldTable();
                    if (action != 1) {
                        // Collects each source module whose stored selection reads false; for
                        // example, sources [A, B, C] with only B stored as false give [B].
                        BackupSelection backupSelection = new BackupSelection();

                        List<String> modulesList = MetaManager.getInstance(SFApplication.getAppContext()).getSourceList();
                        for (String module : modulesList) {
                            if (!BNRUtils.getSelectionBackup(SFApplication.getAppContext(), module)) {
                                backupSelection.setSelection(module);
                            }
                        }

                        // The false selections are gathered before clearPreference runs and
                        // written back after it, so they are kept through that call.
                        BNRUtils.clearPreference("Settings", SFApplication.getAppContext());
                        List<String> list = backupSelection.getSelection();
                        for (int i = 0; i < list.size(); i++) {
                            BNRUtils.saveSelectionBackup(SFApplication.getAppContext(), list.get(i), false);
                        }
                    }
                }
            }
        }
    };

    /**
     * Posted by refresh onto the view's queue, so the description reloads on the UI thread after
     * updateUIPrefs has rebuilt the entries.
     */
    private Runnable mOnCompletionRefreshJob = () -> {
        if (bnrDescriptionPreference != null) {
            bnrDescriptionPreference.refresh();
        }
    };

    /**
     * Handles the seven actions registered in registerActionCompletionReceiver; anything else
     * falls to default and is ignored.
     */
    private BroadcastReceiver mActionCompletetionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                switch (intent.getAction()) {
                    case "com.samsung.knox.securefolder.ACTION_BACKUP_COMPLETED":
                    // Completion and last-backup-time updates rebuild the entries first so the new
                    // last-backed-up date shows before the refresh.
                    case "com.samsung.knox.securefolder.ACTION_LASTBACKUP_TIME_UPDATED":
                        KnoxLog.f(TAG, "arg1.getAction(): " + intent.getAction());
                        updateUIPrefs();
                        refresh();
                        break;
                    case "com.samsung.knox.securefolder.ACTION_RESTORE_COMPLETED":
                    // Cancel, failure and restore completion only refresh; refresh itself still
                    // runs updateUIPrefs.
                    case "com.samsung.knox.securefolder.ACTION_BACKUP_CANCELLED":
                    case "com.samsung.knox.securefolder.ACTION_RESTORE_CANCELLED":
                    case "com.samsung.knox.securefolder.ACTION_RESTORE_FAILED":
                    case "com.samsung.knox.securefolder.ACTION_BACKUP_FAILED":
                        refresh();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu is called before super.onCreate. The host activity must be an
        // AppCompatActivity, or the cast below throws.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        KnoxLog.i(TAG, "KnoxMainFragment:onCreate");

        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionbar != null) {
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(R.string.bnr_app_name);
        }
        // init runs before the receiver is registered, so the preference fields are already bound
        // when the first broadcast can call updateUIPrefs.
        init();

        registerActionCompletionReceiver();
    }

    /**
     * Inflates main_preference and binds the entries by key. "category_bnr" must be a
     * PreferenceGroup and "sync_description" a BNRDescriptionPreference, or the casts throw.
     */
    private void init() {
        addPreferencesFromResource(R.xml.main_preference);

        mBNRCategory        = (PreferenceGroup) findPreference("category_bnr");
        mAuthPreference     = findPreference("pref_auth");
        mBackupPreference   = findPreference("pref_backup");
        mDeletePreference   = findPreference("pref_delete");
        mRestorePreference  = findPreference("pref_restore");

        bnrDescriptionPreference = (BNRDescriptionPreference) findPreference("sync_description");

        bnrDescriptionPreference.setListener(listener);

        // Only the auth entry gets its click listener here; backup, restore and delete are routed
        // to this fragment only in the account branch of updateUIPrefs.
        mAuthPreference.setOnPreferenceClickListener(this);
    }

    /**
     * Runs each time the screen returns, so an account added or removed elsewhere is reflected
     * here. The screen log code chosen depends on whether an account exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        KnoxLog.d(TAG, "KnoxMainFragment:onReusme");
        showPreference(mBNRCategory, getPreferenceScreen(), true);
        bnrDescriptionPreference.refresh();
        updateUIPrefs();
        if(CommonUtil.getSamsungAccount(getActivity()) != null) {
            SALogging.getInstance().insertScreenLog("410");
        } else {
            SALogging.getInstance().insertScreenLog("400");
        }
    }

    /**
     * Builds the titles and summaries from the translated container name. Both branches of the
     * brand check use the same cloudName but choose different restore templates:
     * pref_restore_summary_jpn is filled with the cloud name only, pref_restore_summary with the
     * cloud name and the container name.
     */
    private void updateUIPrefs() {
        // Update the UI based on account existence
        String translatedContainerName = BNRUtils.getTranslatedContainerName();
        String backupSummary = String.format(getString(R.string.pref_backup_title), translatedContainerName);
        String summary = String.format(getString(R.string.delete_backup), translatedContainerName);
        String restoreSummary;
        String cloudName;
        if (CommonUtils.isSecBrandAsGalaxy() && MetaManager.getInstance
            (SFApplication.getAppContext()).isSecureFolder()) {
            cloudName = getString(BNRUtils.getStringId(R.string.samsung_cloud));
            restoreSummary = String.format(getString(R.string.pref_restore_summary_jpn), cloudName);
        } else {
            cloudName = getString(BNRUtils.getStringId(R.string.samsung_cloud));
            restoreSummary = String.format(getString(R.string.pref_restore_summary),
                cloudName,
                BNRUtils.getTranslatedContainerName());
        }
        restoreSummary = String.format(restoreSummary, cloudName);

        String baseMessage = getString(R.string.last_backed_up);

        // A stored time of 0 means no completed backup, and a null date string is treated the same
        // way. For example, 0 gives date_s = the "never" string, which is then placed into
        // last_backed_up.
        long lastBackupDate = BNRUtils.getBackupCompletionTime(getActivity(), "system");
        String date_s = null;
        if (lastBackupDate != 0) {
            date_s = BNRUtils.getDate(lastBackupDate);
        }
        KnoxLog.d("KnoxBNR","KnoxMainFragment:initUI::Date::"+date_s);

            if (lastBackupDate == 0 || date_s == null) {
                date_s = getString(R.string.never);
            }
            String BNRlastBackupText = String.format(baseMessage, date_s);
            // Without an account, SamsungCloud.clear runs, and backup, restore and delete get a
            // dimmed colour span over their whole title and are disabled and unselectable. Auth
            // switches to the add-account layout, icon and text.
            if (!checkAccount()) {
                SamsungCloud.clear(SFApplication.getAppContext());
                // If there is no account show dimmed text
                SpannableString ss1=  new SpannableString(backupSummary);
                ss1.setSpan(new ForegroundColorSpan(SFApplication.getAppContext().getColor(R.color.dimmed)), 0, ss1.length(), 0);
                mBackupPreference.setTitle(ss1);
                mBackupPreference.setSummary(BNRlastBackupText);
                mBackupPreference.setEnabled(false);
                mBackupPreference.setSelectable(false);

                SpannableString ss =  new SpannableString(SFApplication.getAppContext().getString(R.string.restore_backup));
                ss.setSpan(new ForegroundColorSpan(SFApplication.getAppContext().getColor(R.color.dimmed)), 0, ss.length(), 0);
                mRestorePreference.setTitle(ss);
                mRestorePreference.setSummary(restoreSummary);
                mRestorePreference.setEnabled(false);
                mRestorePreference.setSelectable(false);

                SpannableString del =  new SpannableString(summary);
                del.setSpan(new ForegroundColorSpan(SFApplication.getAppContext().getColor(R.color.dimmed)), 0, del.length(), 0);
                mDeletePreference.setTitle(del);
                mDeletePreference.setEnabled(false);
                mDeletePreference.setSelectable(false);

                mAuthPreference.setLayoutResource(R.layout.add_account_layout);
                mAuthPreference.setIcon(R.drawable.list_icon_create);
                mAuthPreference.setTitle(R.string.add_account);
                mAuthPreference.setSummary(BNRUtils.getStringId(R.string.add_account_details));
                mAuthPreference.setOnPreferenceClickListener(this);

                // Looks up the same key as mBNRCategory but casts it to PreferenceCategory, so the
                // XML must declare it as one.
                PreferenceCategory category = (PreferenceCategory)findPreference("category_bnr");
                SpannableString catTitle =  new SpannableString(SFApplication.getAppContext().getString(R.string.pref_category_bnr));
                catTitle.setSpan(new ForegroundColorSpan(SFApplication.getAppContext().getColor(R.color.text_gray_color)), 0, catTitle.length(), 0);
                category.setTitle(catTitle);
            } else {
                // With an account, the three entries are enabled and this fragment is set as their
                // click listener, which onPreferenceClick depends on to react to them.
                mBackupPreference.setTitle(backupSummary);
                mBackupPreference.setSummary(BNRlastBackupText);
                mBackupPreference.setEnabled(true);
                mBackupPreference.setSelectable(true);
                mBackupPreference.setOnPreferenceClickListener(this);

                mRestorePreference.setTitle(R.string.restore_backup);
                mRestorePreference.setSummary(restoreSummary);
                mRestorePreference.setEnabled(true);
                mRestorePreference.setSelectable(true);
                mRestorePreference.setOnPreferenceClickListener(this);

                mDeletePreference.setTitle(summary);
                mDeletePreference.setEnabled(true);
                mDeletePreference.setSelectable(true);
                mDeletePreference.setOnPreferenceClickListener(this);

                mAuthPreference.setLayoutResource(R.layout.account_added);
                // Looks up the account again; if this lookup returns null, the summary is left
                // unchanged and only a log line is written.
                Account account = CommonUtil.getSamsungAccount(SFApplication.getAppContext());
                if (account != null) {
                    mAuthPreference.setSummary(account.name);
                } else {
                    KnoxLog.f(TAG,  "Account is null");
                }
                mAuthPreference.setTitle(BNRUtils.getStringId(R.string.samsung_account));

                bnrDescriptionPreference.setEnabled(true);
                PreferenceCategory category = (PreferenceCategory)findPreference("category_bnr");
                category.setTitle(SFApplication.getAppContext().getString(R.string.pref_category_bnr));
            }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The action is read before any branch because the restore and delete paths below decide
        // on it.
        int action = FrontController.getInstance(getActivity()).getAction();
        KnoxLog.f(TAG, "Clicked Preference ? " + preference.getKey() + "  Action ? " + action);

        // Offline taps are logged to the bnr log table and show the network toast only if it is
        // not already on screen; no flow is started.
        if (!BNRUtils.isConnected (SFApplication.getAppContext())) {
            DBHelper.getInstance(getContext()).insertToBnrLogTable(System.currentTimeMillis(), "Network was not connected");
            if (mToastMsg == null) {
                mToastMsg = Toast.makeText(getActivity(), getString(R.string.network_fail), Toast.LENGTH_LONG);
            }
            if ((mToastMsg != null) && (!mToastMsg.getView().isShown())) {
                mToastMsg.show();
            }
        } else {
            // When validation fails, backup, restore and delete call confirmPassword with 1, 2 and
            // 3 respectively instead of starting their flows.
            Boolean validity = CommonUtil.checkAccountValidation(SFApplication.getAppContext());
            KnoxLog.f(TAG, "[SA is valid] : "+ validity);
            DBHelper.getInstance(getContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Clicked Preference ? " + preference.getKey() + "  Action ? " + action + " SA is valid " + validity);
            if (preference.equals(mBackupPreference)) {
                SALogging.getInstance().insertEventLog("410", "4101");
                if (!validity) {
                    CommonUtil.confirmPassword(getActivity(), 1);
                } else {
                    // The is_backup extra selects the mode KnoxActivity opens in: true here and
                    // false for restore.
                    Intent backupIntent = new Intent();
                    backupIntent.putExtra("is_backup", true);
                    backupIntent.setClass(SFApplication.getAppContext(), KnoxActivity.class);
                    startActivity(backupIntent);
                }
            } else if (preference.equals(mRestorePreference)) {
                SALogging.getInstance().insertEventLog("410", "4102");
                if (!validity) {
                    CommonUtil.confirmPassword(getActivity(), 2);
                } else {
                    Intent restore = new Intent();
                    restore.putExtra("is_backup", false);
                    restore.setClass(SFApplication.getAppContext(), KnoxActivity.class);
                    // Action 0 or 5 is changed to 4 before the restore starts; any other value is
                    // passed through unchanged.
                    if (action == 0 || action == 5) {
                        FrontController.getInstance(getActivity()).setAction(4);
                    }
                    startActivity(restore);
                }
            } else if (preference.equals(mAuthPreference)) {
                // launchSA runs only when CommonUtil.checkAccount is true; otherwise the tap only
                // writes an event log.
                if(CommonUtil.checkAccount(getActivity())) {
                    SALogging.getInstance().insertEventLog("410", "4100");
                    launchSA();
                } else {
                    SALogging.getInstance().insertEventLog("400", "4000");
                }
            } else if (preference.equals(mDeletePreference)) {
                    SALogging.getInstance().insertEventLog("410", "4103");
                    if (!validity) {
                        CommonUtil.confirmPassword(getActivity(), 3);
                    } else {
                        // Delete is refused with a toast while the action is -1 or 1, each with
                        // its own message, and returns before ManageStorageActivity starts; any
                        // other action opens it.
                        if (action == -1) {
                            String toastString = SFApplication.getAppContext().getString(R.string.toast_unable_to_delete_during_backup);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), toastString, Toast.LENGTH_SHORT).show();
                            } else {
                                KnoxLog.f(TAG, "Context is null");
                            }
                            return true;
                        } else if (action == 1) {
                            String toastString = SFApplication.getAppContext().getString(R.string.toast_unable_to_delete);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), toastString, Toast.LENGTH_SHORT).show();
                            } else {
                                KnoxLog.f(TAG, "Context is null");
                            }
                            return true;
                        }
                        startActivity(new Intent(SFApplication.getAppContext(), ManageStorageActivity.class));
                    }

            }
        }
        // Returns true on every path, including the offline and refused ones, so every click
        // counts as handled.
        return true;
    }



    @Override
    public void onDestroy() {
        // Unregisters from the same activity used in registerActionCompletionReceiver;
        // getActivity() must still be attached at this point.
        unregisterActionCompletionReceiver();
        super.onDestroy();
    }

    /**
     * Does nothing if either argument is null; bAdd true adds the preference and false removes it.
     */
    private void showPreference(Preference pref, PreferenceGroup prefGroup, boolean bAdd) {
        if (prefGroup == null || pref == null) {
            return;
        }

        if(bAdd) {
            prefGroup.addPreference(pref);
        }
        else {
            prefGroup.removePreference(pref);
        }
    }

    private void registerActionCompletionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.knox.securefolder.ACTION_BACKUP_CANCELLED");
        intentFilter.addAction("com.samsung.knox.securefolder.ACTION_BACKUP_COMPLETED");
        intentFilter.addAction("com.samsung.knox.securefolder.ACTION_BACKUP_FAILED");
        intentFilter.addAction("com.samsung.knox.securefolder.ACTION_RESTORE_CANCELLED");
        intentFilter.addAction("com.samsung.knox.securefolder.ACTION_RESTORE_COMPLETED");
        intentFilter.addAction("com.samsung.knox.securefolder.ACTION_RESTORE_FAILED");
        intentFilter.addAction("com.samsung.knox.securefolder.ACTION_LASTBACKUP_TIME_UPDATED");

        // Registered on the activity, so unregistering must also go through getActivity().
        getActivity().registerReceiver(mActionCompletetionReceiver, intentFilter);
    }

    private void unregisterActionCompletionReceiver() {
        getActivity().unregisterReceiver(mActionCompletetionReceiver);
    }

    /**
     * updateUIPrefs runs at once. The description reload is posted only while a view exists, so
     * before the view is created or after it is gone only the entries are updated.
     */
    public void refresh() {
        View view = getView();
        updateUIPrefs();
        if (view != null) {
            view.post(mOnCompletionRefreshJob);
        }
    }

    /**
     * True only when getSamsungAccount returns a non-null account; this result picks the dimmed or
     * enabled branch in updateUIPrefs.
     */
    public boolean checkAccount() {
        if ((CommonUtil.getSamsungAccount(SFApplication.getAppContext())) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the account settings screen only when AccountManager holds at least one account of the
     * queried type; with none, the tap does nothing.
     */
    public void launchSA() {
        AccountManager accountManager = AccountManager.get(SFApplication.getAppContext());
        Account[] accounts = accountManager.getAccountsByType("com.osp.app.signin");

        if (accounts.length > 0) {
            Intent intent = new Intent("com.solvalor.action.samsungaccount.accountsetting");
            startActivity(intent);
        }
    }
}
