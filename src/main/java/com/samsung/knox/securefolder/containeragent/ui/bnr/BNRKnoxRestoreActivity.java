/*
 * Shows the current user's single Secure Folder backup archive and lets the user restore it or
 * skip, handing the restore to BNRWizardActivity. onCreate calls finish() for a managed user,
 * stores in a static flag whether the launch came from the setup wizard or from settings, builds
 * the screen, then showBackupFiles checks through the persona service that the archive exists and
 * shows its last-modified time. Pressing restore first copies the archive into a working
 * directory, then DoRestore compares free space with 1.3 times the archive size before starting
 * the wizard. The static isrunning flag and mActivity let other code query and close the live
 * instance.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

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
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.android.util.SemLog;
import com.samsung.knox.securefolder.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class BNRKnoxRestoreActivity extends KnoxBackupTitleWindow {

    private static final String TAG = "BNRKnoxrestoreActivity :";
    private ListView mRestoreListView;
    private TextView LastbackupTextview;
    private ImageView imgPrev;
    private ImageView imgNext;
    private View bottomBarDivider;
    private BNRAdapter bnrAdapter;
    /**
     * Most recently created instance, used by finishActivity(); onDestroy clears it only while it
     * still points at this instance.
     */
    private static BNRKnoxRestoreActivity mActivity;
    final int MAX_TIMEOUT_ITEM = 6;
    final int MAX_TYPE_ITEM = 0;
    private LinearLayout mRestoreFileOne;
    /**
     * Static, so it is shared by every instance: set true in onCreate and false in onDestroy.
     */
    static private boolean isrunning = false;
    /**
     * Set by showBackupFiles to "KnoxBackup_" plus the user's name plus ".zip", then used as the
     * file name for both the copy and the restore.
     */
    private String mBackupFileName;
    private String LastbackupData = "";
    /**
     * True unless the launch intent carries FromSetupWizard=true; it picks the button styling and
     * is passed to the wizard as FromKnoxSettings.
     */
    static private boolean bCallerisSetting = false;
    private final String FILE_NAME = "filename";
    private TextView KnoxNameTextView;
    private TextView mSelectFileTextView;
    private SemPersonaManager mPM = null;
    private static boolean sIsTabletLayout;

    public static boolean isRunning() {
        SemLog.d(TAG, "isRunning() = " + isrunning);
        return isrunning;
    }

    @Override
    public void onBackPressed() {
        SemLog.d(TAG, "onKeyDown KEYCODE_BACK");
        finish();
    }

    /**
     * On a tablet layout the activity is finished and restarted with its own intent so the screen
     * is built again for the new configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (sIsTabletLayout) {
            finish();
            try {
                startActivity(getIntent());
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both sizes are in megabytes and fill the two format arguments of the message; pressing OK
     * closes the whole screen, not just the dialog.
     */
    protected void createNoFreeSpaceDialog(int Freespace, int neededspace) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_DeviceDefault_Light));
            builder.setTitle(getText(R.string.bnr_knox_Restore_actionbar))
                    .setMessage(
                            String.format(getString(R.string.bnr_Notenough_Memory),
                                    Freespace, neededspace))
                    .setCancelable(true)
                    .setNeutralButton(getText(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        SemLog.d(TAG, "onDestroy()");
        isrunning = false;
        // Checking identity keeps an older instance's teardown from clearing the reference to a
        // newer instance.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d(TAG, "onCreate()");
        isrunning = true;
        mActivity = this;
        // The persona service may be absent, so every use of mPM below is null-checked.
        mPM = (SemPersonaManager) getApplicationContext().getSystemService("persona");
        try {
            // A reflection failure is only logged, and the screen is then built as for an
            // unmanaged user.
            if (mPM != null && SemPersonaInfoReflection.getisUserManaged(mPM, UserHandleWrapper.semGetMyUserId())) {
                SemLog.d(TAG, "BNRKnoxrestoreActivity is called in B2B mode");
                finish();
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException
                | SecurityException | InvocationTargetException e) {
            e.printStackTrace();
        }
        // A missing extra defaults to false, so any launch not marked as coming from the setup
        // wizard is treated as coming from settings.
        if (!getIntent().getBooleanExtra("FromSetupWizard", false)) {
            SemLog.d(TAG, "bCallerisSetting = " + "true");
            bCallerisSetting = true;
        } else {
            SemLog.d(TAG, "bCallerisSetting = " + "false");
            bCallerisSetting = false;
        }

        setContentView(R.layout.bnr_knoxrestore_activity);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getActionBar().setHomeButtonEnabled(false);

        mRestoreFileOne = (LinearLayout) findViewById(R.id.backupfile1);
        mRestoreListView = (ListView) findViewById(R.id.restore_file_list);
        LastbackupTextview = (TextView) findViewById(R.id.knox_date);
        KnoxNameTextView = (TextView) findViewById(R.id.knox_name);
        mSelectFileTextView = (TextView) findViewById(R.id.select_file_info);
        bottomBarDivider = (View) findViewById(R.id.bottom_bar_divider);
        imgPrev = (ImageView) findViewById(R.id.img_prev);
        imgNext = (ImageView) findViewById(R.id.img_next);
        LinearLayout btnSkip = (LinearLayout) findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SemLog.d(TAG, "onClick() - btn_restore_previous");
                finish();
            }
        });
        LinearLayout btnRestore = (LinearLayout) findViewById(R.id.btn_restore);
        // The copy must run before DoRestore, because DoRestore reads the copied file in
        // knox_backup_file_dir, not the original.
        btnRestore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                copyRestoreFile(mBackupFileName);
                SemLog.d(TAG, "btnRestore onClick mBackupFileName " + mBackupFileName);
                DoRestore();
            }
        });
        // The setup wizard flow hides the divider and navigation arrows and gives both buttons
        // ripple backgrounds; the settings flow shows the action bar up arrow.
        if (!bCallerisSetting) {
            bottomBarDivider.setVisibility(View.GONE);
            imgPrev.setVisibility(View.GONE);
            imgNext.setVisibility(View.GONE);
            btnSkip.setBackgroundResource(R.drawable.tw_btn_ripple);
            btnRestore.setBackgroundResource(R.drawable.tw_btn_ripple);
        } else {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        showBackupFiles();
    }

    /**
     * Copies the archive from knox_backup to knox_backup_file_dir under the same name, passing 0
     * with the source path and the caller's user id with the destination path. If the reflection
     * call fails, the error is only printed, and DoRestore then finds no file and returns.
     */
    private void copyRestoreFile(String fileName) {
        try {
            int personaId = UserHandleWrapper.semGetMyUserId();
            SemPersonaManager mPM = (SemPersonaManager) getApplicationContext().getSystemService("persona");
            if (mPM != null) {
                SemPersonaManagerReflection.copyFileBNR(mPM, 0, "/mnt/sdcard/knox_backup/" + fileName, personaId, "/mnt/sdcard/knox_backup_file_dir/" + fileName);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Silently returns when the copied archive is missing, so no dialog or wizard appears in that
     * case.
     */
    private void DoRestore() {
        File file = new File("/mnt/sdcard/knox_backup_file_dir/" + mBackupFileName);
        if (!file.exists()) {
            SemLog.e(TAG, "onClick() - !file.exists()");
            return;
        }
        // getFreeSpace reports the unallocated bytes on the partition that holds the file.
        Long Freespace = file.getFreeSpace();
        Long ZipFileLength = file.length();
        int FreespaceMbyte = (int) (Freespace / (1024 * 1024));
        // The archive size is divided down to whole megabytes before the 1.3 factor, and the
        // result is truncated to an int. A 10.9 MB archive becomes 10, then 13; a 100 MB archive
        // needs 130.
        int BackupedFileMbyte = (int) ((ZipFileLength / (1024 * 1024)) * 1.3);
        // Equal values pass, so 130 MB free against a 130 MB need starts the restore.
        if (FreespaceMbyte < BackupedFileMbyte) {
            // Warning pop has no memory
            createNoFreeSpaceDialog(FreespaceMbyte, BackupedFileMbyte);
        } else {
            // Records state 2 in the wizard service before the wizard activity is launched.
            BNRWizardService.setBNRState(2);
            Intent newIntent = new Intent(this, BNRWizardActivity.class);
            newIntent.putExtra(FILE_NAME, mBackupFileName);
            newIntent.putExtra("FromKnoxSettings", bCallerisSetting);
            // CLEAR_TOP with SINGLE_TOP reuses a running wizard instance in the task and removes
            // any activities above it, instead of stacking a new one.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(newIntent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SemLog.d(TAG, " onResume()");
        setTargetContext(this);
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        SemLog.d(TAG, "onActivityResult() resultCode = " + resultCode);
        // On success the OK result is passed back to this activity's caller, and the activity
        // finishes after a 20-second wait on a background thread; an interrupted sleep is ignored
        // and it finishes early.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            new AsyncTask<Void, Integer, Void>() {
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(20000);
                    } catch (Exception e) {
                    }
                    finish();
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Does nothing if no instance is registered or the last one has been destroyed.
     */
    public static void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    private void showBackupFiles() {
        // Stays -1 when the persona service or the file info is missing, and the formatted date is
        // then one millisecond before the epoch.
        long lastModified = -1;
        try {
            SemPersonaManager mPM = (SemPersonaManager) getApplicationContext().getSystemService("persona");
            UserManager um = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);
            mBackupFileName = "KnoxBackup_" + UserInfoReflection.getName(um, UserHandleWrapper.semGetMyUserId()) + ".zip";
            String filePath = "/mnt/sdcard/knox_backup/" + mBackupFileName;
            SemLog.d(TAG, "filePath =" + filePath);
            if (mPM != null) {
                // A missing archive closes the screen, and the views keep their layout defaults.
                if (!IRCPInterfaceReflection.isFileExist(mPM, filePath, 0)) {
                    SemLog.d(TAG, "showBackupFiles doesn't exist + filePath =" + filePath);
                    finish();
                    return;
                }
                Bundle fileInfo = IRCPInterfaceReflection.getFileInfo(mPM, filePath, 0);
                if (fileInfo != null) {
                    lastModified = fileInfo.getLong("last_modified_date");
                }
            }
            // Date and time use the device's locale and 12/24-hour settings, joined by a space.
            LastbackupData = DateFormat.getDateFormat(getBaseContext()).format(lastModified) + " " + DateFormat.getTimeFormat(getBaseContext()).format(lastModified);

            // Only the single-file panel is shown; the selection hint and the file list stay
            // hidden.
            mRestoreFileOne.setVisibility(View.VISIBLE);
            mSelectFileTextView.setVisibility(View.GONE);
            mRestoreListView.setVisibility(View.GONE);
            LastbackupTextview.setText(getString(R.string.bnr_knox_Restore_info2) + " " + LastbackupData);
            KnoxNameTextView.setText(mBackupFileName);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the list to its full content so it does not scroll by itself: the sum of every row's
     * height plus one divider between each pair. For example, three 48 px rows with 2 px dividers
     * give 144 + 4 = 148. bnrAdapter must be set before calling.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < bnrAdapter.getCount(); i++) {
            View listItem = bnrAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (bnrAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Adapter that shows each backup item's name and, below it, its date after the restore-info
     * label.
     */
    private static class BNRAdapter extends ArrayAdapter<BNRItem> {
        private ArrayList<BNRItem> bnrItem;
        private Context mContext;
        private LayoutInflater inflater;

        static class ViewHolder {
            TextView BNRName;
            TextView BNRDate;
        }

        public BNRAdapter(Context context, int textViewResourceId,
                          ArrayList<BNRItem> item) {
            super(context, textViewResourceId, item);
            this.bnrItem = item;
            this.mContext = context;
            this.inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            BNRItem bnr = bnrItem.get(position);
            // A recycled view without a holder tag is inflated again, so the cast below only sees
            // views this adapter created.
            if (v == null || v.getTag() == null) {
                v = inflater.inflate(R.layout.bnr_list_item, null);
                holder = new ViewHolder();
                holder.BNRName = (TextView) v.findViewById(R.id.bnr_file_name);
                holder.BNRDate = (TextView) v.findViewById(R.id.bnr_file_date);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // A null item leaves a recycled row showing its previous text.
            if (bnr != null) {
                holder.BNRName.setText(bnr.getName());
                holder.BNRDate
                        .setText(mContext.getString(R.string.bnr_knox_Restore_info2)
                                + " " + bnr.getDate());
            }
            return v;
        }
    }
}
