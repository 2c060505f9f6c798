/*
 * Runs the Secure Folder uninstall flow as a set of dialogs, choosing the first one from the
 * "dialog_case" intent extra. The uninstall confirmation can back up the folder's data first. It
 * checks that there is something to back up, then checks free space on a background task. Its
 * callback then either starts BNRWizardService with a progress dialog or offers to uninstall
 * without a backup. While the backup runs, a static Handler refreshes the progress dialog from
 * BNRWizardService's static counters and decides between finishing and showing the indeterminate
 * "Uninstalling" dialog.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.icu.text.NumberFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsFragment;
import com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsMoreSettings;
import com.samsung.knox.securefolder.switcher.FileShareUtil;

import java.io.File;
import java.util.Locale;

public class SecureFolderBackupDialogActivity extends Activity {

    private static final String TAG = "SFolderBackupDialog";
    public static final int DIALOG_REMOVE = 1;
    public static final int DIALOG_PROGRESS = 2;
    public static final int DIALOG_FAIL = 3;
    private static final int DIALOG_ALERT = 4;

    /**
     * Free space, in MB, that must be left on the data partition on top of the largest file to be
     * backed up.
     */
    private static final int MINIMUM_INTERNAL_STORAGE_SPACE_FOR_SF_BACKUP_IN_MB = 50; // 50 MB
    private static final String SECURE_FOLDER_NAME = "Secure Folder";
    /**
     * Application context, set in onCreate, used for inflating views and for service and utility
     * calls that outlive this activity.
     */
    private Context mContext = null;
    private AlertDialog mAlertDialog = null;
    /**
     * The one progress or "Uninstalling" dialog; it must be null again before either of them can
     * be built anew.
     */
    private AlertDialog customProgressDialog = null;
    private LinearLayout dialogLayout;
    private ProgressBar progressBar;
    private TextView percentageTV;
    private TextView countTV;
    private CalculateAvailableStorage mCalculateAvailableStorage = null;

    /**
     * Checks on a worker thread whether a backup fits, and reports the result to the callback on
     * the main thread.
     */
    private static class CalculateAvailableStorage extends AsyncTask<Void, Void, Void> {

        SecureFolderBackupDialogCallback mCallback = null;
        /**
         * Stays false unless doInBackground finds the storage not full and enough space for the
         * backup.
         */
        boolean value = false;

        CalculateAvailableStorage(SecureFolderBackupDialogCallback callback) {
            mCallback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "doInBackground...");
            // The directory scan inside isEnoughSpaceToBackup is skipped when storage is already
            // full, which leaves the result false.
            if (FileShareUtil.isStorageFull() == false)
                if (isEnoughSpaceToBackup(new File(BackupAndRestoreConstant.BackupSourcePath)))
                    value = true;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "onPostExecute... " + value);
            super.onPostExecute(result);
            // Runs on the main thread only if the task was not cancelled, so after onDestroy
            // cancels a running task the callback is not invoked.
            mCallback.onCompute(value);
        }

        @Override
        protected void onCancelled() {
            Log.i(TAG, "onCancelled()");
            super.onCancelled();
        }
    }

    /**
     * Receives the storage check result; both branches dismiss the confirmation dialog if it is
     * still up before showing the next dialog.
     */
    private final SecureFolderBackupDialogCallback mSFBackupDialogCallback = new SecureFolderBackupDialogCallback() {

        @Override
        public void onCompute(boolean value) {
            if (value) {
                if (mAlertDialog != null && mAlertDialog.isShowing())
                    mAlertDialog.dismiss();
                showProgressDialog();
                startBackup();
            } else {
                if (mAlertDialog != null && mAlertDialog.isShowing())
                    mAlertDialog.dismiss();
                showNotEnoughStorageDialog();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, " onCreate ");
        Intent activityIntent = getIntent();
        if (activityIntent != null) {
            mContext = this.getApplicationContext();
            // A missing extra gives -1, which falls to the default branch like DIALOG_ALERT does,
            // showing the uninstall confirmation.
            int dialogCase = activityIntent.getIntExtra("dialog_case", -1);
            switch (dialogCase) {
                case DIALOG_REMOVE:
                    showRemovalDialog();
                    break;

                case DIALOG_PROGRESS:
                    showProgressDialog();
                    break;
                case DIALOG_FAIL:
                    showBackupFailDialogAndNoti();
                    break;
                default:
                    showAlertDialog();
                    break;
            }
        }
    }

    /**
     * Offers to retry a failed backup or to postpone it, and finishes the activity unless a retry
     * starts.
     */
    private void showBackupFailDialogAndNoti() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        String dialogTitle = getResources().getString(R.string.bnr_secure_folder_backup_fail_title);
        dialogBuilder.setTitle(dialogTitle);
        dialogBuilder.setMessage(R.string.bnr_secure_folder_backup_fail_message);
        dialogBuilder.setCancelable(true);

        dialogBuilder.setPositiveButton(getString(R.string.lockpattern_retry_button_text).toUpperCase(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SALogging.getInstance().insertEventLog("360", "3612");
                        File sFolderBRDir = new File(BackupAndRestoreConstant.BackupSourcePath);
                        // Retry checks again that there is data; when there is none, the activity
                        // finishes and no backup starts.
                        if (checkIfDataExists(sFolderBRDir)) {
                            dialog.dismiss();
                            showProgressDialog();
                            startBackup();
                        } else {
                            dialog.dismiss();
                            finishActivity();
                        }
                    }
                });

        dialogBuilder.setNegativeButton(
                getString(R.string.bnr_secure_folder_backup_later_button).toUpperCase(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SALogging.getInstance().insertEventLog("360", "3611");
                        finishActivity();
                    }
                });

        mAlertDialog = dialogBuilder.create();
        // Touches outside the dialog are ignored, but Back still cancels it, and cancelling
        // finishes the activity.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
                finishActivity();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Asks the user to confirm uninstalling, with a checkbox, ticked by default, that selects
     * backing up first and shows the backup location.
     */
    private void showAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.sf_uninstall_backup_dialog_view, null);
        final CheckBox backupMediaFiles = (CheckBox) view.findViewById(R.id.backup_media_files_chkbox);
        final TextView backupLocPath = (TextView) view.findViewById(R.id.backup_media_files_loc_text);
        TextView messageTV = (TextView) view.findViewById(R.id.message);
        dialogBuilder.setView(view);
        dialogBuilder.setTitle(R.string.bnr_secure_folder_backup_alert_title);

        dialogBuilder.setCancelable(true);
        if (backupMediaFiles != null)
            backupMediaFiles.setChecked(true);
        backupLocPath.setText(getSecureFolderBackupLoc());
        if (backupMediaFiles != null) {
            backupMediaFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChecked = ((CheckBox) view).isChecked();
                    if (isChecked) {
                        backupLocPath.setVisibility(View.VISIBLE);
                        backupLocPath.setText(getSecureFolderBackupLoc());
                    } else
                        backupLocPath.setVisibility(View.GONE);
                }
            });
        }
        if (CommonUtils.isTablet()) {
            messageTV.setText(R.string.bnr_secure_folder_backup_alert_message_tablet);
        } else {
            messageTV.setText(R.string.bnr_secure_folder_backup_alert_message);
        }

        dialogBuilder.setPositiveButton(getResources().getString(R.string.knox_uninstall_dialog_title), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.setDefaultIconandName(mContext);
                // Stops further taps on Uninstall while the background storage check runs; the
                // dialog is dismissed later by the storage callback if it is still showing.
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                SALogging.getInstance().insertEventLog("360", "3610");
                if (backupMediaFiles.isChecked()) {
                    SALogging.getInstance().insertEventLog("360", "3608", 1L);
                    DbHelper.writeLog(SecureFolderBackupDialogActivity.this, TAG, "Uninstall with backup");
                    File sFolderBRDir = new File(BackupAndRestoreConstant.BackupSourcePath);
                    // With nothing to back up, the backup is skipped: the user is switched to
                    // profile 0 and the folder is removed directly.
                    if (checkIfDataExists(sFolderBRDir)) {
                        // The task is kept in a field so onDestroy can cancel it while it runs.
                        mCalculateAvailableStorage = new CalculateAvailableStorage(mSFBackupDialogCallback);
                        mCalculateAvailableStorage.execute();
                    } else {
                        dialog.dismiss();
                        CommonUtils.switchToProfile(0);
                        BNRWizardService.removeSecureFolder(mContext);
                    }
                } else {
                    SALogging.getInstance().insertEventLog("360", "3608", 0L);
                    DbHelper.writeLog(SecureFolderBackupDialogActivity.this, TAG, "Uninstall without backup");
                    dialog.dismiss();
                    CommonUtils.switchToProfile(0);
                    BNRWizardService.removeSecureFolder(mContext);
                }
            }
        });

        dialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SALogging.getInstance().insertEventLog("360", "3609");
                finishActivity();
            }
        });

        mAlertDialog = dialogBuilder.create();
        // Unlike the other dialogs, a touch outside this one cancels it, which calls finish()
        // directly.
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
                finish();
            }
        });
        // On tablets the dialog is anchored to the settings preference held in
        // KnoxSettingsMoreSettings.
        if (CommonUtils.isTablet()) {
            KnoxSettingsFragment.updateDialogAnchorView(KnoxSettingsMoreSettings.mAnchorPreference, mAlertDialog);
        }
        mAlertDialog.show();
    }

    /**
     * Builds the display path from two string resources plus the fixed folder name, joined as
     * "<first> > <second> > Secure Folder".
     */
    private String getSecureFolderBackupLoc() {
        String backupFilePath = getResources().getString(
                R.string.bnr_secure_folder_backup_myfiles_name)
                + " > "
                + getResources().getString(
                R.string.bnr_secure_folder_backup_internal_storage_text)
                + " > " + SECURE_FOLDER_NAME;
        return backupFilePath;
    }

    /**
     * Returns true as soon as it finds any contact on the phone account or any non-empty file
     * under f, searching subfolders depth first.
     */
    private boolean checkIfDataExists(File f) {
        Cursor mCursor = null;
        try {
            Uri mContactUri = Uri.parse("content://com.android.contacts/contacts");
            String[] mContactProject = {ContactsContract.Contacts.LOOKUP_KEY};
            // Counts only contacts linked to the account named vnd.sec.contact.phone; any matching
            // row counts as data to back up.
            String mContactSelection = "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")";
            mCursor = getApplicationContext().getContentResolver().query(mContactUri,
                    mContactProject, mContactSelection,
                    null, null);
            if (mCursor != null && mCursor.getCount() > 0)
                return true;
        } catch (Exception e) {
            Log.e(TAG, "checkIfDataExists()" + e.toString());
        } finally {
            if (mCursor != null)
                mCursor.close();
        }

        // A null listing or an empty directory adds nothing, so the result then rests only on the
        // contacts query.
        File[] files = f.listFiles();
        if (files != null && files.length > 0) {

            for (File child : files) {
                // If building the canonical path throws, the error is logged and the child is
                // still examined instead of being skipped.
                try {
                    // Skip backup directories and hidden files other than .nomedia
                    String childCanonicalPath = child.getCanonicalPath();
                    String name = child.getName();
                    if (childCanonicalPath.contains("knox_backup_file_dir")) continue;
                    if (childCanonicalPath.startsWith(BackupAndRestoreConstant.BackupAppDirUser)) continue;
                    if (name.startsWith(".") && !name.equalsIgnoreCase(".nomedia")) continue;
                } catch (Exception e) {
                    Log.e(TAG, "checkIfDataExists()" + e.toString());
                }

                // A directory counts only through what it contains; an empty subfolder moves on to
                // the next sibling, while an exception in the recursive call falls through to the
                // length check.
                if (child.isDirectory()) {
                    try {
                        if (checkIfDataExists(child))
                            return true;
                        continue;
                    } catch (Exception e) {
                        Log.e(TAG, "checkIfDataExists()" + e.toString());
                    }
                }

                try {
                    if (child.length() > 0)
                        return true;
                } catch (Exception e) {
                    Log.e(TAG, "checkIfDataExists()" + e.toString());
                }
            }
        }
        return false;
    }

    /**
     * Sets the service's BNR state to 1 before it is started, then asks BNRWizardService to run
     * the backup through the BackupProgress action.
     */
    private void startBackup() {
        BNRWizardService.setBNRState(1);
        Intent backupIntent = new Intent();
        backupIntent.setClass(SecureFolderBackupDialogActivity.this, BNRWizardService.class);
        backupIntent.setAction("com.samsung.knox.securefolder.containeragent.ui.bnr.BNRWizardInstallService.BackupProgress");
        startService(backupIntent);
    }

    /**
     * Handles backup progress messages on the main thread: 1 refreshes the dialog, 2 ends the
     * progress display, and 4 removes the folder and finishes.
     */
    class BackupProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                if (customProgressDialog != null && customProgressDialog.isShowing()) {
                    updateInstallProgress();
                }
            } else if (msg.what == 2) {
                // The final refresh happens before the dismiss, because updateInstallProgress does
                // nothing once the dialog is gone.
                updateInstallProgress();
                if (customProgressDialog != null && customProgressDialog.isShowing()) {
                    // The field must be nulled here, since showRemovalDialog builds its dialog
                    // only while customProgressDialog is null.
                    customProgressDialog.dismiss();
                    customProgressDialog = null;
                }
                if (BNRWizardService.isBackupCancelled() || BNRWizardService.isBackupFailed())
                    finishActivity();
                else
                    showRemovalDialog();
            } else if (msg.what == 4) {
                finishActivityForUninstall();
            }
        }
    }

    /**
     * Public and static so progress messages can reach the activity without a reference to it; set
     * by showProgressDialog and nulled by both finish methods.
     */
    public static BackupProgressHandler mBackupProgressHandler;
    /**
     * False while the progress dialog is shown, and true after the user presses Hide.
     */
    public static boolean isDialogHidden = false;

    /**
     * Replaces the handler on every call but builds the dialog only when none exists, so a second
     * call keeps the current dialog and only swaps the handler.
     */
    public void showProgressDialog() {

        mBackupProgressHandler = new BackupProgressHandler();

        String titleForProgress = getString(R.string.bnr_secure_folder_backup_title, getSecureFolderBackupLoc());

        if (customProgressDialog == null) {
            Log.d(TAG, "setup dialog");
            final android.app.AlertDialog.Builder configBuilder = new android.app.AlertDialog.Builder(this);

            LayoutInflater progressDialogInflator = LayoutInflater.from(mContext);
            View progressDialogView = progressDialogInflator.inflate(
                    R.layout.custom_progress_dialog, null);

            setupWidgets(progressDialogView);
            if (titleForProgress != null) {
                configBuilder.setMessage(titleForProgress);
                // When a message is set above the custom view, the layout's top padding is set to
                // zero and the other sides are kept.
                dialogLayout.setPadding(
                        dialogLayout.getPaddingLeft(),
                        0,
                        dialogLayout.getPaddingRight(),
                        dialogLayout.getPaddingBottom());
            }
            configBuilder.setView(progressDialogView);
            // Not cancelable, so Back does not dismiss it; it closes only through Cancel, Hide or
            // a completion message.
            configBuilder.setCancelable(false);

            configBuilder.setNegativeButton(getResources().getString(android.R.string.cancel),
                    new CancelButtonListenter());
            configBuilder.setPositiveButton(getResources().getString(R.string.bnr_secure_folder_backup_hide_button),
                    new HideButtonListenter());
            customProgressDialog = configBuilder.create();
            customProgressDialog.show();
            isDialogHidden = false;
        }

    }

    /**
     * Binds the widget fields to the view just inflated; it must run before the fields are used,
     * and each call repoints them to the newer view.
     */
    private void setupWidgets(View view) {
        dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
        countTV = (TextView) view.findViewById(R.id.file_operation_dialog_count);
        percentageTV = (TextView) view.findViewById(R.id.file_operation_dialog_percent);
        progressBar = (ProgressBar) view.findViewById(R.id.cur_file_progressbar);
    }

    /**
     * Shows the service's byte and file counters; nothing happens until at least one byte is
     * copied and while the dialog is shown.
     */
    private synchronized void updateInstallProgress() {
        if (BNRWizardService.mCurrentBytes > 0 && customProgressDialog != null
                && customProgressDialog.isShowing()) {

            float percent = 0;

            if ((BNRWizardService.mCurrentBytes > 0) && BNRWizardService.mTotalBytes > 0) {
                // For example, 250 of 1000 bytes gives 0.25, which sets the bar to 25 and, with
                // zero fraction digits, the percent text to 25% in an English locale.
                percent = ((float) BNRWizardService.mCurrentBytes / (float) BNRWizardService.mTotalBytes);
            }

            NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.getDefault());
            percentFormat.setMaximumFractionDigits(0);
            String percentVal = percentFormat.format(percent);

            NumberFormat numFormat = NumberFormat.getNumberInstance();
            // Formats the counters with the default locale, for example 3 of 12 files as "(3/12)".
            String countVal = "(" + numFormat.format(BNRWizardService.mCurrentFiles) + "/"
                    + numFormat.format(BNRWizardService.mTotalFiles) + ")";

            if (customProgressDialog != null && progressBar != null && percentageTV != null
                    && countTV != null) {
                progressBar.setProgress((int) (percent * 100));
                percentageTV.setText(percentVal);
                countTV.setText(countVal);
            }
            // Shows the dialog again after the widgets are updated.
            customProgressDialog.show();
        }
    }

    /**
     * Shows an indeterminate, non-cancelable "Uninstalling" dialog without counters or buttons; it
     * is skipped while the activity finishes or while another progress dialog exists.
     */
    private void showRemovalDialog() {
        if (!isFinishing() && (customProgressDialog == null)) {
            final android.app.AlertDialog.Builder configBuilder = new android.app.AlertDialog.Builder(
                    this);
            LayoutInflater progressDialogInflator = LayoutInflater.from(mContext);
            View progressDialogView = progressDialogInflator.inflate(
                    R.layout.custom_progress_dialog, null);

            setupWidgets(progressDialogView);
            percentageTV.setVisibility(View.GONE);
            countTV.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);
            configBuilder.setView(progressDialogView);
            configBuilder.setTitle(null);
            configBuilder.setMessage(this.getString(R.string.Uninstalling));
            configBuilder.setCancelable(false);
            customProgressDialog = configBuilder.create();
            customProgressDialog.show();
        }
    }

    /**
     * Reached when the space check fails; it offers to uninstall without a backup or to finish and
     * try later.
     */
    private void showNotEnoughStorageDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        String dialogTitle = getResources().getString(
                R.string.bnr_secure_folder_backup_not_enough_space_alert_title);
        dialogBuilder.setTitle(dialogTitle);
        dialogBuilder.setMessage(R.string.bnr_secure_folder_backup_not_enough_space_alert_message);
        dialogBuilder.setCancelable(true);

        dialogBuilder.setPositiveButton(getString(R.string.knox_uninstall_dialog_title).toUpperCase(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The same removal steps as uninstalling without backup: reset the icon
                        // and name, switch to profile 0, and remove the folder.
                        CommonUtils.setDefaultIconandName(mContext);
                        SALogging.getInstance().insertEventLog("360", "3614");
                        dialog.dismiss();
                        CommonUtils.switchToProfile(0);
                        BNRWizardService.removeSecureFolder(mContext);
                    }
                });

        dialogBuilder.setNegativeButton(
                getString(R.string.bnr_secure_folder_backup_later_button).toUpperCase(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SALogging.getInstance().insertEventLog("360", "3613");
                        finishActivity();
                    }
                });

        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
                finishActivity();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Moves the backup to the background: it sends messages 3 and then 1 to the service's
     * notification handler, if one exists, and closes this activity.
     */
    private class HideButtonListenter implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

            isDialogHidden = true;
            if (BNRWizardService.notificationProgressHandler != null) {
                BNRWizardService.notificationProgressHandler
                        .sendEmptyMessage(3);
                BNRWizardService.notificationProgressHandler
                        .sendEmptyMessage(1);

            }
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
                customProgressDialog = null;
            }
            // Calls finish() directly, so mBackupProgressHandler stays set, unlike in
            // finishActivity.
            finish();
        }
    }

    /**
     * Marks the backup as cancelled in the service and shows how many of the total files had been
     * copied before finishing.
     */
    private class CancelButtonListenter implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            BNRWizardService.setBackupCancelled();
            dialog.dismiss();
            Toast.makeText(
                    SecureFolderBackupDialogActivity.this,
                    String.format(getString(R.string.file_transfer_cancelled,
                            BNRWizardService.mCurrentFiles, BNRWizardService.mTotalFiles)),
                    Toast.LENGTH_LONG).show();

            SALogging.getInstance().insertEventLog("360", "3608");
            finishActivity();
        }
    }

    /**
     * Shared exit for the cancel, later and failure paths; it clears the static handler so
     * messages sent after this are not routed to this activity.
     */
    private void finishActivity() {
        mBackupProgressHandler = null;
        if (customProgressDialog != null && customProgressDialog.isShowing())
            customProgressDialog.dismiss();
        customProgressDialog = null;
        finish();
    }

    /**
     * Shared exit once the uninstall is confirmed; it does the same cleanup as finishActivity,
     * then switches to profile 0 and removes the Secure Folder before finishing.
     */
    private void finishActivityForUninstall() {
        mBackupProgressHandler = null;
        if (customProgressDialog != null && customProgressDialog.isShowing())
            customProgressDialog.dismiss();
        customProgressDialog = null;
        CommonUtils.switchToProfile(0);
        BNRWizardService.removeSecureFolder(mContext);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        SALogging.getInstance().insertScreenLog("360");
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Only a running check is cancelled, so its callback cannot open dialogs on this destroyed
        // activity.
        if (mCalculateAvailableStorage != null && mCalculateAvailableStorage.getStatus() == AsyncTask.Status.RUNNING) {
            mCalculateAvailableStorage.cancel(true);
        }
        if(mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();
        if (customProgressDialog != null && customProgressDialog.isShowing())
            customProgressDialog.dismiss();
        mCalculateAvailableStorage = null;
        mAlertDialog = null;
        customProgressDialog = null;
        super.onDestroy();
    }

    /**
     * Compares free space on the data partition with 50 MB plus the largest file under the given
     * directory, all in whole MB.
     */
    private static boolean isEnoughSpaceToBackup(File backupSize) {
        long availableMemoryInMB = 0;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Integer division rounds down: 4096-byte blocks times 262144 free blocks gives 1024
            // MB.
            availableMemoryInMB = (blockSize * availableBlocks) / (1024 * 1024);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        Log.i(TAG, "availableMemoryInMB = " + availableMemoryInMB);

        // The static maximum is reset before each scan so that a size from an earlier scan cannot
        // carry over.
        FileBNR.BackupLargestFileSize = 0;
        FileBNR.CalculateDirectorySize(backupSize);
        long backupLargestFileSizeInMB = (FileBNR.BackupLargestFileSize / (1024 * 1024));

        // For example, 1024 MB free with a 300 MB largest file needs 350 MB and passes; with 40 MB
        // free it fails even if every file is empty.
        if (availableMemoryInMB >= (MINIMUM_INTERNAL_STORAGE_SPACE_FOR_SF_BACKUP_IN_MB + backupLargestFileSizeInMB)) {
            return true;
        }

        return false;
    }
}
