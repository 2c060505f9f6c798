/*
 * Shows the progress screen for a backup or restore run by BNRWizardService, and the summary once
 * the run ends. onCreate picks the mode from BNRWizardService.getBNRState() and starts the service
 * if it is not running. It also stores the views and the activity in static fields, so the static
 * updateInstallProgress, fininshBackup and fininshRestore can be called without holding an
 * instance. Those static methods do their work only while an instance exists: onDestroy clears
 * mActivity, and after that the finishers just log. When a backup ends, the screen shows the date
 * and file path and waits for OK; when a restore ends, it shows a done message and closes itself.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.android.util.SemLog;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import com.samsung.knox.securefolder.util.PrefsUtils;

/**
 * Activity for backup and restore progress
 *
 */
public class BNRWizardActivity extends KnoxBackupTitleWindow {

    private static final String TAG = "BNRWizardActivity: ";
    /**
     * Static so the static progress and finish methods can reach the views; they hold the views
     * found by the most recent onCreate.
     */
    private static TextView textViewProgress = null;
    private static ProgressBar progressBar = null;
    private static LinearLayout mLLProgress = null;
    private static BNRWizardActivity mActivity = null;
    private static TextView textViewInfotext = null;
    /**
     * Five summary rows: row 0 is the end message, rows 1 and 3 are fixed texts, row 2 is the
     * backup date and row 4 is the backup file path.
     */
    private static TextView[] textViewBackupinfo = new TextView[5];
    private LinearLayout mBtOK;
    private static TextView textViewBackup = null;
    private BackupBottomBar bnt;
    /**
     * Maximum of the bar, so a percent value maps straight onto it.
     */
    private static final int INIT_COUNT_TOTAL = 100;

    private static Context mContext = null;
    /**
     * True when the launching intent carried global_settings as true; it picks the end-message
     * wording here and the toast in onDestroy.
     */
    private boolean isUninstallDialogRoute = false;
    final private String GLOBAL_SETTINGS = "global_settings";
    private final String FILE_NAME = "filename";
    /**
     * Static and set when a backup run is shown; it outlives the instance and decides whether
     * onDestroy shows a toast.
     */
    private static boolean isBackupActivity = false;
    /**
     * Comes from the intent's filename extra, is returned by getBackupFileName and is shown under
     * /SDCard0/knox_backup/ after a backup.
     */
    private static String mBackupfileName = null;
    /**
     * Last reported percent, replayed by onResume so the bar shows the current value when the
     * screen comes back.
     */
    private static int mPercent = 0;
    private static final String BACKUPFILE_DATE_PREFERENCE = "BackupFile_Date";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SemLog.d(TAG, "onCreate()");
        // Set before the state handling below, because fininshBackup and fininshRestore, called
        // from here, need mActivity to be non-null.
        mActivity = this;
        // Kept for the static methods, which read strings, format dates and write preferences
        // through it.
        mContext = this.getBaseContext();

        try {
            // FLAG_SECURE blocks screenshots and display on non-secure screens; it is added only
            // when the current user is not the Secure Folder user. If the reflective check throws,
            // the error is printed and the window stays without the flag.
            if(!SemPersonaManagerReflection.isSecureFolderId()) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e1) {
            e1.printStackTrace();
        }
        setContentView(R.layout.bnrwizard_progress_activity);
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(false);

        Intent intent = getIntent();
        isUninstallDialogRoute = intent.getBooleanExtra(GLOBAL_SETTINGS, false);
        mBackupfileName = intent.getStringExtra(FILE_NAME);
        mLLProgress = (LinearLayout) findViewById(R.id.llProgress);
        progressBar = (ProgressBar) findViewById(R.id.bnrprogressBarInstall);
        textViewProgress = (TextView) findViewById(R.id.bnrtextViewProgress);
        textViewInfotext = (TextView) findViewById(R.id.bnrInfotextView);
        textViewBackup = (TextView) findViewById(R.id.backup_text);
        bnt = (BackupBottomBar) findViewById(R.id.button_layout);
        // Stays hidden until fininshBackup shows it.
        bnt.setVisibility(View.GONE);
        textViewBackupinfo[0] = (TextView) findViewById(R.id.bnrbackupFinishText1);
        textViewBackupinfo[1] = (TextView) findViewById(R.id.bnrbackupFinishText2);
        textViewBackupinfo[2] = (TextView) findViewById(R.id.bnrbackupFinishText3);
        textViewBackupinfo[3] = (TextView) findViewById(R.id.bnrbackupFinishText4);
        textViewBackupinfo[4] = (TextView) findViewById(R.id.bnrbackupFinishText5);

        if (isUninstallDialogRoute)
            textViewBackupinfo[0].setText(R.string.bnr_BackupEndInfo1);
        else
            textViewBackupinfo[0].setText(R.string.bnr_BackupEndInfo1_knox_setting);

        // Rows 1 and 3 each join two strings with a space, and both reuse the same second string.
        textViewBackupinfo[1].setText(getString(R.string.bnr_BackupEndInfo2) + " " + getString(R.string.bnr_BackupEndInfo3));
        textViewBackupinfo[3].setText(getString(R.string.bnr_BackupEndInfo4) + " " + getString(R.string.bnr_BackupEndInfo3));

        // All rows stay hidden until fininshBackup shows all five, or fininshRestore shows row 0
        // only.
        for (int i = 0; i < textViewBackupinfo.length; i++)
            textViewBackupinfo[i].setVisibility(View.GONE);

        progressBar.setMax(INIT_COUNT_TOTAL); // 100%

        mBtOK = (LinearLayout) findViewById(R.id.btn_ok);
        // OK resets the service's BNR state before finishing with RESULT_OK, so a later launch
        // does not find the finished state again and jump straight to the summary.
        mBtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SemLog.i(TAG, "removeContainer()");
                    BNRWizardService.resetBNRState();
                    setResult(Activity.RESULT_OK);
                    finish();
                } catch (Exception e) {
                    SemLog.e(TAG, "removeContainer() + Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        // Hidden and disabled until fininshBackup; a restore never enables it.
        mBtOK.setEnabled(false);
        mBtOK.setVisibility(View.INVISIBLE);

        // BNR states: 1 = backup in progress, 2 = restore in progress, 3 = backup finished, 4 = restore finished
        if (BNRWizardService.getBNRState() == 3)
            fininshBackup();
        else if (BNRWizardService.getBNRState() == 4)
            fininshRestore();
        else {
            // In state 1 (backup) the service is started only when it is not already running, so
            // reopening the screen mid-run just binds the new views to the static progress
            // updates. In any state other than 1 to 4, nothing is started and the blank progress
            // layout stays.
            if (BNRWizardService.getBNRState() == 1) {
                SemLog.d(TAG, "intent.getAction() = INTENT_ACTION_TO_BACKUP_PROGRESS");
                isBackupActivity = true;

                setActionBarTitle(getString(R.string.bnr_knox_backup_actionbar));
                if (isUninstallDialogRoute)
                    textViewInfotext.setText(getString(R.string.bnr_BackupAndUnistalling));
                else
                    textViewInfotext.setText(getString(R.string.bnr_BackingUp));

                textViewBackup.setVisibility(View.VISIBLE);

                if (!BNRWizardService.isServiceRunning()) {
                    SemLog.d(TAG, "BNRWizardInstallService is not running now...");
                    Intent serviceIntent = new Intent();
                    serviceIntent.setClass(this, BNRWizardService.class);
                    serviceIntent.setAction("com.samsung.knox.securefolder.containeragent.ui" +
                            ".bnr.BNRWizardInstallService." + "BackupProgress");
                    startService(serviceIntent);
                } else
                    SemLog.e(TAG, "BNRWizardInstallService is already running...");

            } else if (BNRWizardService.getBNRState() == 2) {

                SemLog.d(TAG, "intent.getAction() = INTENT_ACTION_TO_RESTORE_PROGRESS");
                // State 2 (restore) keeps the same start-once rule but uses a different intent
                // action and hides the backup text.
                isBackupActivity = false;

                setActionBarTitle(getString(R.string.bnr_knox_Restore_actionbar));
                textViewInfotext.setText(getString(R.string.bnr_Restoring));
                textViewBackup.setVisibility(View.GONE);

                if (!BNRWizardService.isServiceRunning()) {
                    SemLog.d(TAG, "BNRWizardInstallService is not running now...");
                    Intent serviceIntent = new Intent();
                    serviceIntent.setClass(this, BNRWizardService.class);
                    serviceIntent.setAction("com.samsung.knox.securefolder.containeragent." +
                            "ui.bnr.BNRWizardInstallService." + "RestoreProgress");
                    startService(serviceIntent);
                } else
                    SemLog.e(TAG, "BNRWizardInstallService is already running...");
            }
        }
    }

    /**
     * Takes a percent from 0 to 100; for example, 40 sets the bar to 40 of 100 and the label to 40
     * followed by the persent string. It uses the static views and mContext, so it must only run
     * after onCreate has assigned them.
     */
    public static void updateInstallProgress(String _msg, int nPercent) {

        SemLog.d(TAG, "updateInstallProgress()- nPercent =" + nPercent);
        mPercent = nPercent;

        // PROGRESS
        progressBar.setProgress(nPercent);
        String msgText = nPercent + mContext.getString(R.string.persent);
        textViewProgress.setText(msgText);
    }

    /**
     * The empty body swallows the back key, so the screen closes only through OK or a finish call.
     */
    @Override
    public void onBackPressed() {

    }

    public static String getBackupFileName() {
        return mBackupfileName;
    }

    /**
     * Enables OK and hides the progress views. Row 2 then gets the time from
     * BNRWizardService.getBackupTime(), formatted with the device's date and time formats and
     * joined by a space, and that string is stored through saveBackupDate. Row 4 gets the path
     * only when a file name came with the intent. Errors while formatting are logged, and all rows
     * are still revealed afterwards.
     */
    public static void fininshBackup() {
        SemLog.d(TAG, "fininshBackup()");
        if (mActivity != null) {
            mActivity.mBtOK.setEnabled(true);
            if (mLLProgress != null)
                mLLProgress.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            textViewProgress.setVisibility(View.INVISIBLE);
            textViewInfotext.setVisibility(View.INVISIBLE);
            mActivity.setActionBarTitle(mActivity.getString(R.string.bnr_knox_backup_actionbar));
            String backupFileDate;
            try {

                Calendar cal = Calendar.getInstance();
                long LastModifiedTime = (long) BNRWizardService.getBackupTime();
                if (cal != null) {
                    cal.setTime(new Date(LastModifiedTime));
                    backupFileDate = DateFormat.getDateFormat(mContext).format(cal.getTime()) + " "
                            + DateFormat.getTimeFormat(mContext).format(cal.getTime());
                    textViewBackupinfo[2].setText(backupFileDate);
                    saveBackupDate(backupFileDate);
                }
                if (mBackupfileName != null)
                    textViewBackupinfo[4].setText("/SDCard0/knox_backup/"
                            + mBackupfileName);

            } catch (Exception e) {
                SemLog.e(TAG, "onCreate()" + e.getMessage());
            }

            for (int i = 0; i < textViewBackupinfo.length; i++)
                textViewBackupinfo[i].setVisibility(View.VISIBLE);

            mActivity.bnt.setVisibility(View.VISIBLE);
            mActivity.mBtOK.setVisibility(View.VISIBLE);

            SemLog.d(TAG, "fininshBackup()- end");
        } else
            SemLog.e(TAG, "fininshBackup() -mActivity ==null");
    }

    /**
     * Resets the BNR state first, keeps OK hidden and disabled, and leaves only row 0 visible with
     * the done text. It then sets the SHOW_RESTORE_MENU preference to true and starts a background
     * task that sleeps 1200 ms before finishing, so the message stays up for about 1.2 seconds.
     */
    public static void fininshRestore() {
        SemLog.d(TAG, "fininshRestore()- start");
        if (mActivity != null) {
            BNRWizardService.resetBNRState();
            mActivity.mBtOK.setEnabled(false);
            if (mLLProgress != null)
                mLLProgress.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            textViewProgress.setVisibility(View.INVISIBLE);
            textViewInfotext.setVisibility(View.INVISIBLE);
            mActivity.setActionBarTitle(mActivity.getString(R.string.bnr_knox_Restore_actionbar));
            for (int i = 0; i < textViewBackupinfo.length; i++)
                textViewBackupinfo[i].setVisibility(View.GONE);
            mActivity.mBtOK.setVisibility(View.INVISIBLE);
            textViewBackupinfo[0].setText(mActivity.getString(R.string.done));
            textViewBackupinfo[0].setVisibility(View.VISIBLE);
            SemLog.d(TAG, "fininshRestore() ModeChange");
            PrefsUtils.savePreference(mContext, "SHOW_RESTORE_MENU", "key", true);

            // Close the activity shortly after showing the "done" message
            new AsyncTask<Void, Integer, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1200);
                    } catch (Exception e) {
                    }
                    mActivity.finish();
                    return null;
                }

            }.execute();

            SemLog.d(TAG, "fininshRestore()- end");
        } else
            SemLog.e(TAG, "fininshRestore() -mActivity ==null");
    }

    /**
     * Writes the date under the key backup_date in the BackupFile_Date preferences; commit writes
     * synchronously on the caller's thread. A null date is only logged.
     */
    private static void saveBackupDate(String date) {
        if (date == null) {
            SemLog.d(TAG, "Fail - saveBackupDate(): date = null");
        } else {
            SharedPreferences pref = mContext.getSharedPreferences(BACKUPFILE_DATE_PREFERENCE,
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("backup_date", date);
            editor.commit();

            SemLog.d(TAG, "Success - saveBackupDate()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the last percent onto the views, then passes this activity to the inherited
        // setTargetContext.
        updateInstallProgress(null, mPercent);
        setTargetContext(this);
    }

    @Override
    public void onDestroy() {
        // Shows a toast only after a backup run, with the same end text that row 0 uses for that
        // route; a restore run shows none.
        if (isBackupActivity && isUninstallDialogRoute)
            Toast.makeText(mContext, R.string.bnr_BackupEndInfo1, Toast.LENGTH_SHORT).show();
        else if (isBackupActivity && !isUninstallDialogRoute)
            Toast.makeText(mContext, R.string.bnr_BackupEndInfo1_knox_setting, Toast.LENGTH_SHORT).show();

        // Cleared so the static finishers and finishActivity do nothing once this screen is gone.
        mActivity = null;
        super.onDestroy();
    }

    /**
     * Lets other code close the screen; does nothing when no instance is live.
     */
    public static void finishActivity() {
        if (mActivity != null)
            mActivity.finish();
    }

}
