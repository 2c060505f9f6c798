/*
 * Hosts the backup and restore screens. On launch and on each new intent it reads the notification
 * extras into MetaManager and into local flags. It then places a KnoxBackupFragment or
 * KnoxRestoreFragment in content_frame, chosen by the is_backup extra and the FrontController
 * action. onCreate must run first because it sets mMetaManager and mController, which the later
 * methods use. bnrManager is only fetched in onResume, so receiver removal on up navigation or
 * destroy is skipped while it is still null.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;

public class KnoxActivity extends AppCompatActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback,
        OnAccountsUpdateListener {
    private static final String TAG = KnoxActivity.class.getSimpleName();
    Context mContext;

    /**
     * Failure details copied from a notification intent and passed to KnoxBackupFragment as
     * arguments; any launch not from a notification resets them to false and 0.
     */
    private boolean isNetworkFail = false;
    private boolean isMemoryError = false;
    private long serverSpace = 0;
    private MetaManager mMetaManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.knox_activity);
        KnoxLog.d("KnoxBNR", "KnoxActivity:onCreate");

        mContext = getApplicationContext();
        mMetaManager = MetaManager.getInstance(mContext);
        // mController must be set here, before startBackupRestoreFragment reads its action below.
        mController = FrontController.getInstance(mContext);
        Intent intent = getIntent();
        boolean fromNotification = intent.getBooleanExtra("from_notification", false);
        KnoxLog.f(TAG, "fromNotification " + fromNotification);
        if(fromNotification){
            boolean isFailure = intent.getBooleanExtra("failure", false);
            KnoxLog.f(TAG, "isFailure" + isFailure);
            // Only onCreate records the operation-fail flag; onNewIntent leaves the stored value
            // as it was.
            mMetaManager.setOperationFail(isFailure);

            isNetworkFail = intent.getBooleanExtra("isNetworkFail", false);
            isMemoryError = intent.getBooleanExtra("isMemoryError", false);
            serverSpace = intent.getLongExtra("server_available_space", 0);
            mMetaManager.setNetworkFailState(isNetworkFail);
            mMetaManager.setHideClicked(false);

            stopNotificationService();
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
            // handleNotificationIntent stops NotificationService a second time on this path;
            // stopService on a service that is not running has no effect.
            handleNotificationIntent(intent);
        } else {
            isNetworkFail = false;
            isMemoryError = false;
            serverSpace = 0;
        }

        // On recreation the fragment manager restores the previous fragment, so a new one is only
        // placed on a fresh start.
        if (savedInstanceState == null){
            startBackupRestoreFragment(intent);
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // Returning false leaves preference fragment navigation to the default handling.
        return false;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        if (itemID != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        FragmentManager fm = getFragmentManager();

        // Up pops one back-stack entry if there is one. Only at the root does it drop the receiver
        // registered under KnoxRestoreFragment's name and finish; bnrManager is null until the
        // first onResume.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            if(bnrManager != null)
                bnrManager.removeReceiver(KnoxRestoreFragment.class.getSimpleName());
            finish();
        }
        return true;
    }

    /**
     * Last fragment created by this activity; onUserLeaveHint looks up the shown fragment in
     * content_frame instead of using this field.
     */
    Fragment fragment;

    private void handleNotificationIntent(Intent intent) {
        // is_backup defaults to true, so an intent without it counts as backup. A restore intent
        // places no fragment here, and the current one stays.
        boolean isBackup = intent.getBooleanExtra("is_backup", true);
        KnoxLog.f(TAG, "handleNotificationIntent:" + isBackup);

        if (isBackup) {
            fragment = new KnoxBackupFragment();
            Bundle args = new Bundle();
            args.putBoolean("isNetworkFail", isNetworkFail);
            args.putBoolean("isMemoryError", isMemoryError);
            args.putLong("server_available_space", serverSpace);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
        // onNewIntent does not stop the service itself, so for notification intents this call is
        // what ends NotificationService on that path.
        if(intent.getBooleanExtra("from_notification", false))
            stopNotificationService();
    }

    private BNRManager bnrManager;

    private void startBackupRestoreFragment(Intent intent) {
        KnoxLog.d("KnoxBNR", "startBackupRestoreFragment:action=" + getIntent().getAction());
        // Extras come from the passed intent while the log uses getIntent(); when called from
        // onCreate both are the same intent.
        boolean mBackup = intent.getBooleanExtra("is_backup", true);
        int action = mController.getAction();
        // Backup is refused while a restore runs, and restore while a backup runs; each refusal
        // shows a toast and finishes the activity.
        if (mBackup) {
            KnoxLog.d("KnoxBNR", "startBackupRestoreFragment:mBackup is true");
            // 1: a restore is running
            if (action == 1) {
                Toast.makeText(this, mContext.getString(R.string.toast_restore_in_progress), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                KnoxLog.d("KnoxBNR", "startBackupRestoreFragment:mBackup is true,start backup frag");
                fragment = new KnoxBackupFragment();
                Bundle args = new Bundle();
                args.putBoolean("isNetworkFail", isNetworkFail);
                args.putBoolean("isMemoryError", isMemoryError);
                args.putLong("server_available_space", serverSpace);
                fragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        } else {
            KnoxLog.d("KnoxBNR", "startBackupRestoreFragment:mBackup is false");

            // -1: a backup is running
            if (action == -1) {
                Toast.makeText(this, mContext.getString(R.string.toast_backup_in_progress), Toast.LENGTH_SHORT).show();
                finish();
            } else if (action == 4){
                KnoxLog.d("KnoxBNR", "startBackupRestoreFragment:else case");
                fragment = new KnoxRestoreFragment();
                getFragmentManager().beginTransaction().add(R.id.content_frame,fragment).commitAllowingStateLoss();
            }else {

                KnoxLog.d("KnoxBNR", "startBackupRestoreFragment:mBackup is false - action restore");

                // The cast is needed because putParcelableArrayList takes an ArrayList. If the
                // list is null or empty, the restore fragment is created without arguments.
                ArrayList<BackupDetails> backupDetails = (ArrayList<BackupDetails>) mMetaManager.getBackupDetails();
                int position = mMetaManager.getSelectedDeviceIndex(mContext);
                if (backupDetails != null && backupDetails.size() > 0) {
                    fragment = new KnoxRestoreFragment();
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("DEVICE_LIST", backupDetails);
                    args.putInt("POSITION", position);
                    fragment.setArguments(args);
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                } else {
                    fragment = new KnoxRestoreFragment();
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                }
            }
        }
    }

    private FrontController mController;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean fromNotification = intent.getBooleanExtra("from_notification", false);
        KnoxLog.f(TAG, "KnoxActivity - onNewIntent:" + fromNotification);

        // Unlike onCreate, this path neither records the operation-fail flag nor stops
        // NotificationService itself; handleNotificationIntent below does the stop.
        if (fromNotification) {
            mMetaManager.setHideClicked(false);
            isNetworkFail = intent.getBooleanExtra("isNetworkFail", false);
            isMemoryError = intent.getBooleanExtra("isMemoryError", false);
            serverSpace = intent.getLongExtra("server_available_space", 0);
            mMetaManager.setNetworkFailState(isNetworkFail);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        } else {
            isNetworkFail = false;
            isMemoryError = false;
            serverSpace = 0;
        }
        // Runs for every new intent. One without extras counts as backup, so a plain relaunch
        // replaces content_frame with a KnoxBackupFragment carrying isNetworkFail=false,
        // isMemoryError=false and server_available_space=0.
        handleNotificationIntent(intent);
    }

    private void stopNotificationService() {
        Intent backupRestoreIntent = new Intent(this, NotificationService.class);
        stopService(backupRestoreIntent);
    }

    @Override
    public void onDestroy() {
        KnoxLog.f(TAG, "ondestroy");
        super.onDestroy();

        // The key here is the runtime class's simple name, while up navigation removes the
        // receiver keyed by KnoxRestoreFragment's name.
        if(bnrManager != null)
            bnrManager.removeReceiver(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        KnoxLog.i(TAG, "onResume");
        super.onResume();
        CommonUtils.measureContentFrame(this);
        // bnrManager is obtained here, not in onCreate, so it stays null until the first resume.
        bnrManager = BNRManager.getInstance(SFApplication.getAppContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This runs only for changes the activity declares it handles, so the activity is not
        // recreated and the content frame must be measured again here.
        super.onConfigurationChanged(newConfig);
        CommonUtils.measureContentFrame(this);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        KnoxLog.d("KnoxBNR", "Home key pressed!");
        // Home is only forwarded while the controller action is neither 0 nor 4. The fragment is
        // read from content_frame so that the one on screen gets handleHomeKeyEvent; other
        // fragment types are ignored.
        if ((FrontController.getInstance(this).getAction() != 0)
                && (FrontController.getInstance(this).getAction() != 4)) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment != null) {
                if (fragment instanceof KnoxBackupFragment) {
                    KnoxLog.d("KnoxBNR", "Home key - KnoxBackupFragment!");
                    ((KnoxBackupFragment) fragment).handleHomeKeyEvent();
                } else if (fragment instanceof KnoxRestoreFragment) {
                    KnoxLog.d("KnoxBNR", "Home key - KnoxRestoreFragment!");
                    ((KnoxRestoreFragment) fragment).handleHomeKeyEvent();
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KnoxLog.f(TAG, "onActivityResult");
        // Request codes 2 and 4 return from the Samsung account sign-in
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                KnoxLog.f(TAG, "Samsung Account added");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                KnoxLog.f(TAG, "Samsung Account Login : cancelled");
                KnoxMainFragment fragment = new KnoxMainFragment();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            } else {
                KnoxLog.f(TAG, "Samsung Account Login : other reasons requestCode " + requestCode + " resultCode " + resultCode);
                finish();
            }
        } else if (requestCode == 4) {
            if(resultCode == Activity.RESULT_OK) {
                KnoxLog.f(TAG, "Samsung Account added -1");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                KnoxLog.f(TAG, "Samsung Account Login : cancelled");
                KnoxMainFragment fragment = new KnoxMainFragment();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            } else {
                KnoxLog.f(TAG, "Samsung Account Login : other reasons requestCode " + requestCode + " resultCode " + resultCode);
            }
        }
    }
}
