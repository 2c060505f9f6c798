/*
 * Asks the user whether to move or copy a set of files into the user whose id
 * PersonaAdapter.getSecureFolderId returns, builds index-aligned source and destination path
 * lists, and hands them to IRCPInterfaceWrapper for the transfer. onCreate reads either a path
 * list, whose destinations are built at once, or a Uri list (gallery mode), whose paths are
 * resolved only after a button is pressed. It then shows the confirmation dialog, unless fromNoti
 * was true. Move and Copy set isMoveFiles and call prepareAndTransportFiles. For more than
 * FILE_NUM_THRESHOLD Uris that call runs PathProcessingTask behind a progress dialog; otherwise it
 * resolves inline. startTransportFiles then starts the transfer and finishes, and a broadcast
 * receiver ends the task when the recent-apps screen opens.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRcpCallback;
import com.samsung.android.securefolder.fwwrapper.IRCPInterfaceWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.switcher.FileInfo;
import com.samsung.knox.securefolder.switcher.FileShareUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddFilesActivity extends Activity {

    private static final String TAG = AddFilesActivity.class.getSimpleName();

    /**
     * Gallery lists longer than this, six Uris or more, are resolved on PathProcessingTask with a
     * progress dialog; five or fewer are resolved on the main thread.
     */
    private static final int FILE_NUM_THRESHOLD = 5;
    /**
     * Set in onCreate when no srcPaths extra arrives, so prepareAndTransportFiles knows the Uris
     * must first be turned into paths.
     */
    private boolean isFromGallery = false;
    private SemRcpCallback mRCPInterfaceCallBack = null;
    private long mThreadId = 0L;
    /**
     * Set by the confirmation dialog, true for Move and false for Copy, before any dialog message
     * or transfer reads it.
     */
    private boolean isMoveFiles = false;
    /**
     * Set by cancel or any key on the progress dialog so that PathProcessingTask.onPostExecute
     * builds no destinations and starts no transfer.
     */
    private boolean mAborted = false;
    private ArrayList<Uri> srcUriList;
    private ArrayList<String> srcPaths;
    /**
     * The source user is whatever UserHandleWrapper.semGetUserId(0) yields; the destination
     * initializer below is replaced in onCreate by the id from PersonaAdapter.
     */
    private int srcUserId = (Integer) UserHandleWrapper.semGetUserId(0);
    private ArrayList<String> destPaths;
    private int destUserId = (Integer) UserHandleWrapper.semGetUserId(
            UserHandleWrapper.semGetMyUserId());
    private AlertDialog customDlg = null;
    private AlertDialog confirmationDlg = null;
    private Context mContext;
    private View dlgView;
    private long startTime;
    private long finishTime;
    private SemPersonaManager mPersona = null;
    private Object mRcpProxy;
    /**
     * Extra key and value that come with ACTION_CLOSE_SYSTEM_DIALOGS when the recent-apps screen
     * is opened; the receiver compares against them.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_files);

        // Registered first so that opening recent apps while a dialog is up ends the task;
        // onDestroy unregisters it.
        IntentFilter filterSystemAction = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mBroadcastReceiver, filterSystemAction);



        Intent intent = getIntent();
        // With fromNoti true the activity finishes straight away, showing no dialog and starting
        // no transfer.
        boolean isPopupShown = intent.getBooleanExtra("fromNoti", false);

        try {
            CommonUtils.setOrientation(this);
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the window draw behind the system bars instead of using a translucent status
            // bar.
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            mContext = this;
            int numOfFiles;
            boolean isCloudIncluded = intent.getBooleanExtra("cloud_included", false);
            srcPaths = intent.getStringArrayListExtra("srcPaths");
            destUserId = PersonaAdapter.getInstance(mContext).getSecureFolderId();
            // In path mode the destinations are built here; in Uri mode srcPaths stays null until
            // generateSrcPath fills it after the user chooses.
            if (srcPaths == null) {
                srcUriList = intent.getParcelableArrayListExtra("uriList");
                isFromGallery = true;
            } else {
                destPaths = generateDestPaths();
            }
            mPersona = (SemPersonaManager)this.mContext.getSystemService("persona");
            mRcpProxy = PersonaAdapter.getInstance(mContext).getRCPInterface();
            if (mRCPInterfaceCallBack == null) {
                mRCPInterfaceCallBack = new RCPInterfaceCallBack();
            }
            // The count only picks singular or plural wording here, and in Uri mode it is also
            // compared with FILE_NUM_THRESHOLD later.
            if (!isPopupShown) {
                if (srcPaths != null) {
                    numOfFiles = srcPaths.size();
                } else {
                    numOfFiles = srcUriList.size();
                }
                showConfirmationDialog(numOfFiles, isCloudIncluded);
            } else {
                finish();
            }
        } catch (ClassNotFoundException | NoSuchMethodException |
                SecurityException | IllegalAccessException | IllegalArgumentException e) {
            // These exceptions are only logged; the activity neither shows the dialog nor finishes
            // in this path.
            Log.e(TAG, "Exception : " + e.getMessage());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Dismisses a progress dialog that is still showing so it does not outlive the activity.
        if (customDlg != null) {
            if (customDlg.isShowing()) {
                customDlg.dismiss();
            }
            customDlg = null;
        }

        // Pairs with the registerReceiver call in onCreate.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        mRCPInterfaceCallBack = null;
        mRcpProxy = null;
        mPersona = null;
    }

    @Override
    public void onDetachedFromWindow() {
        if ((customDlg != null) && (customDlg.isShowing())) {
            customDlg.dismiss();
        }
        super.onDetachedFromWindow();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            // Broadcasts with no intent or no action are ignored.
            if (intent == null || intent != null && intent.getAction() == null) {
                return;
            }
            action = intent.getAction();
            Log.i(TAG, "onReceive, action : " + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason :" + reason);
                // Only the recent-apps reason removes the task; other reasons for closing system
                // dialogs leave the activity as it is.
                if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    finishAndRemoveTask();
                }
            }
        }
    };

    /**
     * onPreExecute shows the preparing dialog, doInBackground fills srcPaths from the Uris, and
     * onPostExecute builds destinations and starts the transfer.
     */
    private class PathProcessingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // buildDialog reads isMoveFiles, already set by the pressed button, to choose the move
            // or copy message.
            buildDialog();
            customDlg.show();
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            generateSrcPath();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // After a cancel the activity is already finishing, so nothing else runs.
            if (mAborted) {
                return;
            }
            destPaths = generateDestPaths();
            if (customDlg != null) {
                customDlg.dismiss();
            }
            // generateSrcPath leaves srcPaths null when any Uri cannot be resolved, and
            // generateDestPaths returns null for a null or empty list, so no transfer starts then.
            if ((srcPaths != null) && (destPaths != null)) {
                startTransportFiles();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Passed as the callback to moveFiles2 and copyFiles2; each handler body is empty, so transfer
     * events change nothing in this activity.
     */
    private class RCPInterfaceCallBack extends SemRcpCallback {
        public void onComplete(List<String> list, int i, int j) {
        }

        public void onDone(String path, int cmd) {
        }

        public void onFail(String path, int j, int k) {
        }

        public void onProgress(String path, int i, int j) {
        }
    }

    /**
     * Maps each source onto the destination user's external storage root, then through
     * changeDestPathWithRealPath, and drops any source that fails either step. For example, with
     * three sources where only the second cannot be mapped, both lists end with two entries in the
     * original order. Returns null when srcPaths is null or empty.
     */
    private ArrayList<String> generateDestPaths() {
        if (srcPaths == null || srcPaths.isEmpty()) {
            return null;
        }

        ArrayList<String> destPathList = new ArrayList<String>();
        String destExternalPath = FileShareUtil.getExternalStoragePath(destUserId);
        final int numPath = srcPaths.size();

        for (int i = 0; i < numPath; i++) {
            String srcPath = srcPaths.get(i);
            String destPath = null;
            if (srcPath != null) {
                destPath = FileShareUtil.changeExtSdPath(srcPath, destExternalPath);
            }
            if (destPath != null) {
                destPath = FileShareUtil.changeDestPathWithRealPath(destPath, destUserId);
            }
            if (destPath != null) {
                destPathList.add(destPath);
            } else {
                // Marked with null instead of removed so the loop index keeps pointing at the
                // right entries while iterating.
                srcPaths.set(i, null);
            }
        }
        // A source without a destination is dropped too, so destPathList[i] belongs to srcPaths[i].
        srcPaths.removeAll(Collections.singleton(null));
        return destPathList;
    }

    /**
     * Builds a dialog with Move as the positive button, Copy as the negative button and Cancel as
     * the neutral button; outside touches do not close it.
     */
    private void showConfirmationDialog(final int numOfFiles, boolean isCloudIncluded) {

        confirmationDlg = new AlertDialog.Builder(this).create();

        Resources resources = getResources();

        // Zero or one file uses the singular title.
        if (numOfFiles <= 1) {
            confirmationDlg.setTitle(
                resources.getString(R.string.addfiles_confirm_dialog_title_singular));
        } else {
            confirmationDlg.setTitle(
                resources.getString(R.string.addfiles_confirm_dialog_title_plural));
        }

        View confirmDlgView = getLayoutInflater().inflate(R.layout.dialog_confirm_add_files, null);
        TextView confrimMsg = (TextView) confirmDlgView.findViewById(R.id.confirmMsg);
        // For cloud content the message names the cloud service and adds collapsible extra text,
        // reached through a show-more toggle.
        if (isCloudIncluded) {
            String cloudName = "Cloud";
            // The cloud name shown depends on the brand check in CommonUtils.
            if (CommonUtils.isSecBrandAsGalaxy()) {
                cloudName = getResources().getString(R.string.galaxy_cloud_name);
            } else {
                cloudName = getResources().getString(R.string.samsung_cloud_name);
            }
            
            if (numOfFiles <= 1) {
                confrimMsg.setText(String.format(
                        getResources().getString(R.string.add_files_msg_cloud_singular), cloudName));
            } else {
                confrimMsg.setText(String.format(
                        getResources().getString(R.string.add_files_msg_cloud_plural), cloudName));
            }

            TextView showMoreOrLess = (TextView) confirmDlgView.findViewById(R.id.showMoreOrLess);
            showMoreOrLess.setVisibility(View.VISIBLE);

            TextView moreInfo = (TextView) confirmDlgView.findViewById(R.id.moreInfo);
            moreInfo.setText(String.format(
                getResources().getString(R.string.add_files_more_info), cloudName, cloudName));

            // The tag starts at 0 so the first tap expands the extra text.
            showMoreOrLess.setTag(0);
            showMoreOrLess.setOnClickListener((view) -> {
                // 0 : show more, 1 : show less
                if ((Integer) view.getTag() == 0) {
                    showMoreOrLess.setText(R.string.add_files_show_less);
                    moreInfo.setVisibility(View.VISIBLE);
                    view.setTag(1);
                } else {
                    showMoreOrLess.setText(R.string.add_files_show_more);
                    moreInfo.setVisibility(View.GONE);
                    view.setTag(0);
                }
            });
            
        } else {
            if (numOfFiles <= 1) {
                confrimMsg.setText(R.string.addfiles_confirm_dialog_msg_singular);
            } else {
                confrimMsg.setText(R.string.addfiles_confirm_dialog_msg_plural);
            }
        }

        confirmationDlg.setView(confirmDlgView);

        confirmationDlg.setButton(AlertDialog.BUTTON_POSITIVE,
                resources.getString(R.string.confirm_action_move), (dialog, which) -> {
                    dialog.dismiss();
                    // Set before prepareAndTransportFiles because the preparing dialog and
                    // startTransportFiles both read it.
                    isMoveFiles = true;
                    prepareAndTransportFiles(numOfFiles);

                    // Records which button was chosen through SALogging; Copy and Cancel log their
                    // own event ids.
                    SALogging.getInstance().insertEventLog("200", "2010");
                });

        confirmationDlg.setButton(AlertDialog.BUTTON_NEGATIVE,
                resources.getString(R.string.confirm_action_copy), (dialog, which) -> {
                    // Copy is refused when FileShareUtil reports storage full: a toast is shown
                    // and the activity finishes without transferring. Move makes no such check.
                    if (FileShareUtil.isStorageFull()) {
                        Log.d(TAG, "ExternalStorageDirectory is full");
                        Toast.makeText(mContext, mContext.getString(R.string.storage_full),
                                Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    dialog.dismiss();
                    isMoveFiles = false;
                    prepareAndTransportFiles(numOfFiles);

                    SALogging.getInstance().insertEventLog("200", "2009");
                });

        confirmationDlg.setButton(AlertDialog.BUTTON_NEUTRAL,
                resources.getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    finish();

                    SALogging.getInstance().insertEventLog("200", "2008");
                });

        confirmationDlg.setCanceledOnTouchOutside(false);
        // Releasing the back key (key code 4 with ACTION_UP) dismisses and finishes, like Cancel;
        // returning false leaves the key to other handlers.
        confirmationDlg.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == 4 && event.getAction() == 1) {
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                });
        confirmationDlg.show();
    }

    /**
     * In Uri mode, 8 Uris go to PathProcessingTask, while 3 are resolved and mapped inline. In
     * path mode destPaths was built in onCreate. If either list is null, a toast says there is
     * nothing to move and the activity is not finished here.
     */
    private void prepareAndTransportFiles(int numOfFiles) {
        if (isFromGallery) {
            if (numOfFiles > FILE_NUM_THRESHOLD) {
                new PathProcessingTask().execute();
            } else {
                generateSrcPath();
                destPaths = generateDestPaths();
                if ((srcPaths != null) && (destPaths != null)) {
                    startTransportFiles();
                } else {
                    Toast.makeText(mContext, getString(R.string.no_files_to_move),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if ((srcPaths != null) && (destPaths != null)) {
                startTransportFiles();
            } else {
                Toast.makeText(mContext, getString(R.string.no_files_to_move),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The activity finishes right after handing off the transfer, with no exit animation.
     */
    private void startTransportFiles() {
        if (isMoveFiles) {
            startMoveFiles();
        } else {
            startCopyFiles();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    private void startMoveFiles() {
        isMoveFiles = true;
        try {
            // With a null mRcpProxy nothing is started, yet startTransportFiles still finishes the
            // activity. Under a Robolectric unit test the wrapper is skipped and mThreadId is 0.
            if (mRcpProxy != null) {
                mThreadId = TestHelper.isRoboUnitTest() ? 0L :
                        (Long) IRCPInterfaceWrapper.moveFiles2(mPersona, srcUserId,
                                srcPaths, destUserId, destPaths, mRCPInterfaceCallBack, TAG);
            }
        } catch (SecurityException | IllegalArgumentException | RemoteException e) {
            Log.d(TAG, "copy/move File unknown exception");
            Log.e(TAG, "Exception : " + e.getMessage());
            // A failed start removes the whole task instead of just finishing.
            finishAndRemoveTask();
        }
    }

    /**
     * Same as startMoveFiles but calls copyFiles2.
     */
    private void startCopyFiles() {
        isMoveFiles = false;
        try {
            if (mRcpProxy != null) {
                mThreadId = TestHelper.isRoboUnitTest() ? 0L :
                        (Long) IRCPInterfaceWrapper.copyFiles2(mPersona, srcUserId,
                                srcPaths, destUserId, destPaths, mRCPInterfaceCallBack, TAG);
            }
        } catch (SecurityException | IllegalArgumentException | RemoteException e) {
            Log.d(TAG, "copy/move File unknown exception");
            Log.e(TAG, "Exception : " + e.getMessage());
            finishAndRemoveTask();
        }
    }

    /**
     * Turns each Uri into a file path through FileShareUtil. If any Uri yields no FileInfo, the
     * whole list is discarded and the activity finishes, so a partial set is never transferred.
     * Entries with a null or empty path are skipped. An empty Uri list leaves srcPaths null, which
     * later gives the nothing-to-move toast.
     */
    private void generateSrcPath() {
        if (srcUriList == null) {
            finish();
            return;
        }

        for (Uri imageUri : srcUriList) {
            imageUri = insertUserInfoToUri(imageUri);
            FileInfo info = FileShareUtil.getFileInfoFromUri(mContext, imageUri);
            if (info == null) {
                srcPaths = null;
                finish();
                return;
            }
            String path = info.getSrcFilePath();
            KnoxLog.i(TAG, path);
            if (srcPaths == null) {
                srcPaths = new ArrayList<String>();
            }
            if (path != null && path.length() > 0) {
                srcPaths.add(path);
            }
        }
    }

    /**
     * The progress dialog is created once and reused. Its cancel button and every key press set
     * mAborted and finish, and the key listener returns true, which consumes the key.
     */
    private void buildDialog() {
        if (customDlg == null) {
            customDlg = new AlertDialog.Builder(mContext).create();
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dlgView = inflater.inflate(R.layout.dialog_add_files, null);

            customDlg.setCanceledOnTouchOutside(false);
            customDlg.setView(dlgView);

            customDlg.setButton(AlertDialog.BUTTON_POSITIVE,
                    getResources().getString(R.string.cancel), (dialog, which) -> {
                        mAborted = true;
                        customDlg.dismiss();
                        finish();
                    });

            customDlg.setOnKeyListener((dialog, keyCode, event) -> {
                        mAborted = true;
                        finish();
                        return true;
                    });
        }
        // The preparing message is refreshed on every call, even when the dialog already exists.
        buildProcessingDlg();
    }

    /**
     * Shows the preparing section and hides the progress section of the dialog layout.
     */
    private void buildProcessingDlg() {
        FrameLayout PreparingLayout =
                (FrameLayout) dlgView.findViewById(R.id.preparingLayout);
        LinearLayout progressLayout =
                (LinearLayout) dlgView.findViewById(R.id.progressLayout);

        TextView Msg = (TextView) dlgView.findViewById(R.id.preparingMsg);
        if (isMoveFiles) {
            Msg.setText(getResources().getString(R.string.prepare_move_msg));
        } else {
            Msg.setText(getResources().getString(R.string.prepare_copy_msg));
        }

        PreparingLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    private Uri insertUserInfoToUri(Uri itemUri) {
        if (itemUri.toString().contains("0@")) {
            return itemUri;
        } else {
            StringBuilder strBuilder = new StringBuilder(itemUri.toString());
            strBuilder.insert(10, "0@");
            return Uri.parse(strBuilder.toString());
        }
    }

    /**
     * Step 0 records the start time; any other step logs the time elapsed since that start. For
     * example, a start at 1000 ms and setTime(1, "copy") at 1250 ms logs "copy takes 250ms
     * elapsed."
     */
    private void setTime(int step, String processName) {
        if (step == 0) {
            startTime = System.currentTimeMillis();
        } else {
            finishTime = System.currentTimeMillis();
            Log.d(TAG, processName + " takes " + (finishTime - startTime) + "ms elapsed.");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view each time the activity resumes.
        SALogging.getInstance().insertScreenLog("200");
    }
}
