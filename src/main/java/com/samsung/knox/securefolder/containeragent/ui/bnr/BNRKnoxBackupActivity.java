/*
 * Screen that confirms a backup before handing off to BNRWizardActivity. On creation it finishes
 * if the current user is neither managed nor a secure folder. It shows a replace notice when a zip
 * named after the user already exists, and it labels the cancel button by whether it came from the
 * global-settings route. Pressing OK starts an AsyncTask that polls the backup source path until
 * it reports a size or free space, then compares free megabytes with an estimated need and either
 * shows a no-free-space dialog or starts the wizard for a result. Static flags shared across
 * instances record whether the screen is showing, resumed, mid-click or mid-poll, and onResume
 * uses them to restore the buttons and spinner.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.reflection.UserInfoReflection;
import android.content.reflection.IRCPInterfaceReflection;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.util.SemLog;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.util.SurveyLogging;

/**
 * Built on KnoxBackupTitleWindow, whose setActionBarTitle and setTargetContext are called from
 * onResume.
 */
public class BNRKnoxBackupActivity extends KnoxBackupTitleWindow
{

    private static final String TAG = new String("BNRKnoxbackupActivity ");
    /**
     * True while the screen is resumed and in use; set in onResume and cleared on back, on cancel
     * and when the wizard is started.
     */
    static private boolean isBNRKnoxBackupActivity = false;
    /**
     * True between onResume and onPause; static, so isbRuning can report it without an instance.
     */
    static private boolean bRuning = false;
    /**
     * Set while the background polling loop runs and cleared in onPostExecute; onResume shows the
     * spinner only when this and bOnclick are both set.
     */
    static private boolean bMounting = false;
    /**
     * Guards against a second OK press; set when the task starts and reset when the task ends, or
     * when onResume finds no running task.
     */
    static private boolean bOnclick = false;
    final int MAX_TIMEOUT_ITEM = 6;
    final int MAX_TYPE_ITEM = 0;
    /**
     * Static, so a recreated instance can check in onResume whether an earlier polling task is
     * still RUNNING; set to null after a successful wizard launch.
     */
    static AsyncTask<Void, Void, Void> startbackupAsyncTask = null;
    /**
     * Set by back and cancel, and cleared on resume and before the wizard is started.
     */
    private boolean cancelFlag = false;
    /**
     * Request code that onActivityResult matches to forward the wizard's result.
     */
    private static final int REQUEST_BNR = 102;
    /**
     * Last created instance, kept so the static finishActivity can close it.
     */
    private static BNRKnoxBackupActivity mActivity = null;
    /**
     * Extra key read from the incoming intent and passed on to the wizard; it carries whether this
     * screen came from the uninstall-dialog route.
     */
    private final String GLOBAL_SETTINGS = "global_settings";
    /**
     * Extra key under which the computed backup file name is passed to the wizard.
     */
    private final String FILE_NAME = "filename";
    private boolean isUninstallDialogRoute = false;
    /**
     * Backup zip name computed in setExistBackupFileMessage; it stays null if that method throws
     * before assigning it.
     */
    private String mBackupfileName = null;

    /**
     * When true, a configuration change restarts the screen from its own intent.
     */
    private static boolean sIsTabletLayout;

    /**
     * Notice that a backup with the same name already exists; its visibility is toggled in
     * setExistBackupFileMessage.
     */
    private TextView textViewReplace;

    static public boolean isBNRKnoxBackupActivity() {
        return isBNRKnoxBackupActivity;
    }

    static public boolean isbRuning() {
        return bRuning;

    }

    /**
     * Marks the screen as cancelled and inactive, then closes it without calling setResult, so the
     * caller receives the default canceled result.
     */
    public void onBackPressed()
    {
        SemLog.d(TAG, "onKeyDown KEYCODE_BACK");
        cancelFlag = true;
        isBNRKnoxBackupActivity = false;
        finish();
    }

    /**
     * In tablet layout the screen finishes and restarts from its own intent, so onCreate runs
     * again under the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (sIsTabletLayout)
        {
            finish();
            try
            {
                startActivity(getIntent());
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears bRuning so isbRuning reports false while the screen is in the background; a polling
     * task already started keeps running.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        SemLog.i(TAG, "onPause() startbackupAsyncTask = " + startbackupAsyncTask + " bRuning =" + bRuning + " bOnclick = " + bOnclick);

        bRuning = false;
        if (cancelFlag == true)
        {
            SemLog.i(TAG, "onPause : not next key");
        }

    }

    /**
     * Shows the free and needed sizes in megabytes, as computed in onPostExecute, in a themed
     * dialog whose OK button closes the screen, and logs a survey event. An
     * IllegalArgumentException from building or showing the dialog is only printed.
     */
    protected void createNoFreeSpaceDialog(int Freespace, int neededspace)
    {
        try
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_DeviceDefault_Light));

            builder.setTitle(getText(R.string.bnr_knox_backup_actionbar))
                    .setMessage(String.format(getString(R.string.bnr_Notenough_Memory), Freespace, neededspace))
                    .setCancelable(true)
                    .setNeutralButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            finish();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            SurveyLogging.insertLog(getApplicationContext(), "com.sec.knox.containeragent2", "ERRR", "BackupNoFreeSpace");

        }
        catch (IllegalArgumentException e)
        {

            e.printStackTrace();
        }
    }

    /**
     * Builds the zip name from the current user's name, so a user named Work gives
     * KnoxBackup_Work.zip, and falls back to KnoxBackup.zip when the name is null. It then shows
     * the replace notice only if that file exists under the fixed backup folder. Any reflection or
     * remote failure is printed and leaves the notice's visibility unchanged.
     */
    private void setExistBackupFileMessage()
    {
        try
        {
            SemPersonaManager mPM = (SemPersonaManager) getApplicationContext().getSystemService("persona");
            UserManager um = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);

            String knoxName = UserInfoReflection.getName(um, UserHandleWrapper.semGetMyUserId());
            if (knoxName != null)
            {
                mBackupfileName = "KnoxBackup_"
                        + knoxName + ".zip";
            }
            else
            {
                mBackupfileName = "KnoxBackup.zip";
            }

            if (IRCPInterfaceReflection.isFileExist(mPM, "/mnt/sdcard/knox_backup/" + mBackupfileName,
                    0))
            {
                textViewReplace.setVisibility(View.VISIBLE);
            }
            else
            {
                textViewReplace.setVisibility(View.GONE);
            }
        }
        catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException
                | SecurityException
                | InvocationTargetException | RemoteException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SemLog.d(TAG, "onCreate()");
        setContentView(R.layout.bnr_knoxbackup_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // Prevent screen capture
        // Recorded so finishActivity can close this instance.
        mActivity = this;
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(false);

        SemPersonaManager mPM = (SemPersonaManager) getApplicationContext().getSystemService("persona");
        try
        {
            // If neither check passes, finish is called, but the rest of onCreate still runs
            // because finish does not return. A reflection failure is only printed, and the screen
            // stays open.
            if (!SemPersonaInfoReflection.getisUserManaged(mPM, UserHandleWrapper.semGetMyUserId()) &&
                    !SemPersonaInfoReflection.isSecureFolder(mPM, UserHandleWrapper.semGetMyUserId()))
            {
                SemLog.d(TAG, "BNRKnoxbackupActivity is called in B2B mode");
                finish();
            }
        }
        catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException
                | SecurityException
                | InvocationTargetException e1)
        {
            e1.printStackTrace();
        }

        // Defaults to false when the extra is absent, which gives the plain cancel label.
        isUninstallDialogRoute = getIntent().getBooleanExtra(GLOBAL_SETTINGS, false);

        textViewReplace = (TextView)findViewById(R.id.knox_replace_text);
        // Must run after textViewReplace is looked up, because this call toggles that view.
        setExistBackupFileMessage();

        TextView btnPrevText = (TextView) findViewById(R.id.btn_cancel_text);
        if (isUninstallDialogRoute == true) {
            btnPrevText.setText(R.string.bnr_knox_Restore_skip);

        } else {
            btnPrevText.setText(R.string.cancel);
        }

        LinearLayout btnPrev = (LinearLayout) findViewById(R.id.btn_cancel);

        // Cancel marks the screen cancelled and inactive and returns RESULT_OK to the caller
        // before finishing.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SemLog.d(TAG, "onClick() - Cancel button");
                cancelFlag = true;
                isBNRKnoxBackupActivity = false;
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        LinearLayout btnNext = (LinearLayout) findViewById(R.id.btn_ok);

        btnNext.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SemLog.d(TAG, "onClick() - OK button");
                // A press while a task is already pending only disables both buttons, so repeated
                // taps cannot start a second task.
                if (bOnclick == true)
                {
                    findViewById(R.id.btn_ok).setEnabled(false);
                    findViewById(R.id.btn_ok).setClickable(false);
                    findViewById(R.id.btn_cancel).setEnabled(false);
                    findViewById(R.id.btn_cancel).setClickable(false);
                }
                else
                {
                    bOnclick = true;
                    // Stored in the static field so that onResume of a later instance can see
                    // whether the task is still running.
                    startbackupAsyncTask = new AsyncTask<Void, Void, Void>()
                    {
                        protected Void doInBackground(Void... none)
                        {
                            Long Freespace = 0L;
                            Long BackupSourcePathSize = 0L;
                            // Set before polling so onResume can show the spinner if the screen is
                            // resumed mid-poll.
                            bMounting = true;
                            // Counts passes of the loop: at most 1000 passes with a 300 ms sleep
                            // each, about 300 seconds, ending early once the size or the free
                            // space is nonzero.
                            int i = 0;
                            // Poll until the backup source reports a size or free space
                            while (i < 1000)
                            {
                                File fileSource = new File(BackupAndRestoreConstant.BackupSourcePath);
                                // The static counter is zeroed before each CalculateDirectorySize
                                // call and read afterward, so each pass uses only that call's
                                // result.
                                FileBNR.BackupSourcePathSize = 0L;
                                FileBNR.CalculateDirectorySize(fileSource);
                                Freespace = fileSource.getFreeSpace();
                                BackupSourcePathSize = FileBNR.BackupSourcePathSize;

                                if (i % 100 == 0 && i != 0)
                                {
                                }

                                SemLog.d(TAG, "fileSource.exists() = " + fileSource.exists() + " Freespace = " + Freespace + " BackupSourcePathSize = "
                                        + BackupSourcePathSize + " i = " + i);

                                if (BackupSourcePathSize != 0 || Freespace != 0)
                                {
                                    break;
                                }
                                try
                                {
                                    Thread.sleep(300);
                                }
                                catch (InterruptedException err)
                                {
                                    // An interrupted sleep is only logged, and the loop goes on
                                    // counting.
                                    SemLog.e(TAG, "Thread.sleep(300)" + err.getMessage());
                                }
                                i++;
                            }
                            return null;
                        }

                        // Runs on the UI thread. It hides the spinner, clears bMounting and
                        // measures the source again, because doInBackground returns null and
                        // passes none of its values.
                        protected void onPostExecute(Void result)
                        {
                            findViewById(R.id.backupCircle).setVisibility(View.INVISIBLE);
                            bMounting = false;
                            Long Freespace = 0L;
                            Long BackupSourcePathSize = 0L;

                            File fileSource = new File(BackupAndRestoreConstant.BackupSourcePath);
                            FileBNR.BackupSourcePathSize = 0L;
                            FileBNR.CalculateDirectorySize(fileSource);
                            Freespace = fileSource.getFreeSpace();
                            BackupSourcePathSize = FileBNR.BackupSourcePathSize;

                            SemLog.d(TAG, "fileSource.exists() = " + fileSource.exists() + " Freespace = " + Freespace + " BackupSourcePathSize = "
                                                + BackupSourcePathSize);

                            // Converts bytes to whole megabytes by integer division; for example,
                            // 3,145,728,000 bytes free gives 3000.
                            int FreespaceMbyte = (int) (Freespace / 1048576);
                            // Estimated need: the source size in whole megabytes (long division
                            // first), times 1.3, plus 30, truncated to int; a 1,048,576,000-byte
                            // source gives 1000, then 1000 * 1.3 + 30 = 1330.
                            int BackupedFileMbyte = (int) (BackupSourcePathSize / 1048576 * 1.3 + 30);

                            // With 1000 MB free against 1330 needed this branch runs: both buttons
                            // are re-enabled and bOnclick is cleared so the user can retry, then
                            // the dialog shows both sizes. With 3000 free against 1330 the else
                            // branch runs.
                            if (FreespaceMbyte < BackupedFileMbyte) {
                            	bOnclick=false;
                                findViewById(R.id.btn_ok).setEnabled(true);
                                findViewById(R.id.btn_ok).setClickable(true);
                                findViewById(R.id.btn_cancel).setEnabled(true);
                                findViewById(R.id.btn_cancel).setClickable(true);
                                createNoFreeSpaceDialog(FreespaceMbyte, BackupedFileMbyte);
                            } else
                            {
                                // Enough space: resets the flags, sets RESULT_OK ahead of the
                                // wizard, and clears the static task so a later onResume does not
                                // treat it as pending.
                                cancelFlag = false;
                                isBNRKnoxBackupActivity = false;
                                setResult(Activity.RESULT_OK);
                                startBNRWizardActivity();
                                bOnclick = false;
                                startbackupAsyncTask = null;
                            }

                        }
                    }.execute();
                }
            }
        });

    }
    /**
     * Sets the wizard service state, then starts BNRWizardActivity for a result with the route
     * flag, the file name and a marker that the launch came from settings. The file name can be
     * null if the name lookup threw. onActivityResult handles the outcome.
     */
    private void startBNRWizardActivity(){
        BNRWizardService.setBNRState(1);
        Intent newIntent = new Intent(this, BNRWizardActivity.class);
        newIntent.putExtra(GLOBAL_SETTINGS, isUninstallDialogRoute);
        newIntent.putExtra(FILE_NAME, mBackupfileName);
        newIntent.putExtra("FromKnoxSettings", true);
        startActivityForResult(newIntent, REQUEST_BNR);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        bRuning = true;
        SemLog.d(TAG, "onResume()");
        cancelFlag = false;
        // With no task, or with a task no longer RUNNING, no press can still be pending, so
        // bOnclick is cleared.
        if (startbackupAsyncTask == null ||
                startbackupAsyncTask.getStatus() != android.os.AsyncTask.Status.RUNNING)
        {
            SemLog.d(TAG, "startbackupAsyncTask = " + startbackupAsyncTask);
            if (startbackupAsyncTask != null)
            {
                SemLog.d(TAG, "startbackupAsyncTask.getStatus() = " + startbackupAsyncTask.getStatus());
            }
            bOnclick = false;
        }

        SemLog.d(TAG, "bOnclick = " + bOnclick + " bMounting = " + bMounting);
        // Only a pending press whose poll is still in progress keeps the buttons disabled and the
        // spinner visible; any other combination re-enables the buttons and clears bOnclick.
        if (bOnclick && bMounting)
        {
            findViewById(R.id.btn_ok).setEnabled(false);
            findViewById(R.id.btn_ok).setClickable(false);
            findViewById(R.id.btn_cancel).setEnabled(false);
            findViewById(R.id.btn_cancel).setClickable(false);
            findViewById(R.id.backupCircle).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.btn_ok).setEnabled(true);
            findViewById(R.id.btn_ok).setClickable(true);
            findViewById(R.id.btn_cancel).setEnabled(true);
            findViewById(R.id.btn_cancel).setClickable(true);
            findViewById(R.id.backupCircle).setVisibility(View.INVISIBLE);
            bOnclick = false;
        }

        // Marks the screen active again and resets the title and target context on every resume.
        isBNRKnoxBackupActivity = true;
        setActionBarTitle(getString(R.string.bnr_knox_backup_actionbar));
        setTargetContext(this);
    }

    /**
     * Forwards the wizard's OK or canceled result to this screen's caller and finishes; any other
     * request or result code leaves the screen open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SemLog.d(TAG, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);
        if (requestCode == REQUEST_BNR) {
            if(resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Closes the last created instance from static code, and does nothing if no instance has been
     * created.
     */
    public static void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
