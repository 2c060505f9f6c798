/*
 * Confirms with the user, then moves or copies a set of files into the Secure Folder user through
 * the persona service. Sources arrive either as file paths, which get destination paths in
 * onCreate, or as gallery content URIs, which are first resolved to paths (on a background task
 * with a progress dialog when there are more than five). The chosen button sets isMoveFiles and
 * calls prepareAndTransportFiles, which ends in startMoveFiles or startCopyFiles; those hand both
 * path lists and the user ids to the persona service and finish the activity. srcPaths and
 * destPaths are parallel lists, and mAborted, set by cancelling or by an unresolvable URI, stops
 * the background task from starting a transfer.
 */
package com.samsung.knox.securefolder.foldercontainer.addfiles;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.reflection.IRCPInterfaceReflection;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRcpCallback;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;
import com.samsung.knox.securefolder.switcher.FileInfo;
import com.samsung.knox.securefolder.switcher.FileShareUtil;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddFilesActivity extends Activity {
    private static final String TAG = AddFilesActivity.class.getSimpleName();
    /**
     * Gallery selections above this count (6 or more) are resolved by PathProcessingTask; 5 or
     * fewer are resolved inline on the main thread.
     */
    private static final int FILE_NUM_THRESHOLD = 5;
    private static final int PROCESSING = -1;
    private static final int PROGRESS = -2;
    private static final int MOVE_OP = 1;
    private static final int COPY_OP = 2;
    private ProgressBar pb;
    private TextView count;
    private TextView percent;
    /**
     * Index i of srcPaths pairs with index i of destPaths; generateDestPaths keeps that pairing by
     * dropping unmappable sources from both.
     */
    private ArrayList<String> srcPaths;
    private ArrayList<String> destPaths;
    /**
     * Set only when the intent carries no "srcPaths" extra; isFromGallery is raised at the same
     * time.
     */
    private ArrayList<Uri> srcUriList;
    private Context mContext;
    private int mMoveToTotalCnt;
    private int mMoveToCurrnetCnt;
    private int mCurrentProgress;
    private String progressTitle;
    private long startTime;
    private long finishTime;
    private boolean isFromGallery = false;
    /**
     * Only checked for null before a transfer; the transfer calls themselves go through mPersona.
     */
    private Object mRcpProxy;
    private SemRcpCallback mRCPInterfaceCallBack = null;
    /**
     * Raised by the processing dialog's cancel button or any key, or by generateSrcPath on a URI
     * with no file info; PathProcessingTask.onPostExecute reads it to skip the transfer.
     */
    private boolean mAborted = false;
    /**
     * Holds whatever value moveFiles or copyFiles returns.
     */
    private long mThreadId = 0;
    private boolean isTaskComplete = true;
    private boolean isMoveFiles = false; // if false then copying.
    private boolean isOperationCancelled = false;
    private float defaultTextSize = 0;
    private int srcUserId = UserHandleWrapper.semGetUserId(0);
    /**
     * This initial value is replaced in onCreate by the Secure Folder id before any destination
     * path is built.
     */
    private int destUserId = UserHandleWrapper.semGetUserId(UserHandleWrapper.semGetMyUserId());
    private View dlgView;
    private AlertDialog customDlg = null;
    private SemPersonaManager mPersona = null;
    private TextView title;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_files);

        Intent mIntent = getIntent();
        defaultTextSize = getResources().getDimensionPixelSize(R.dimen.custom_dlg_title_textSize);

        // A launch with "fromNoti" set finishes at once and never shows the confirmation dialog.
        final boolean isFromNoti = mIntent.getBooleanExtra("fromNoti", false);

        try {
            CommonUtils.setOrientation(this);
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            mContext = this;
            // A path list means the sources are already file paths; without it the sources are
            // URIs and their destination paths can only be built after resolution.
            srcPaths = mIntent.getStringArrayListExtra("srcPaths");

            // Must come before generateDestPaths, which reads destUserId to build every
            // destination path.
            destUserId = PersonaAdapter.getInstance(mContext).getSecureFolderId();

            if (srcPaths == null) {
                srcUriList = mIntent.getParcelableArrayListExtra("uriList");
                isFromGallery = true;
            } else {
                // May shrink srcPaths, so the count passed to the dialog below is taken after
                // unmappable sources are dropped.
                destPaths = generateDestPaths();
            }

            mPersona = (SemPersonaManager) mContext.getSystemService("persona");

            mRcpProxy = PersonaAdapter.getInstance(mContext).getRCPInterface();

            // Built once and passed to every transfer call.
            if (mRCPInterfaceCallBack == null)
                mRCPInterfaceCallBack = new RCPInterfaceCallBack();

            final boolean hasCloudFiles = mIntent.getBooleanExtra("cloud_included", false);
            if (!isFromNoti) {
                showConfirmationDialog(srcPaths != null ? srcPaths.size() : srcUriList.size(),
                        hasCloudFiles);
            } else {
                finish();
            }

        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException e) {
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

        // Dismissed here so neither dialog outlives the activity window.
        if (customDlg != null) {
            if (customDlg.isShowing()) {
                customDlg.dismiss();
            }
            customDlg = null;
        }

        mRCPInterfaceCallBack = null;
        mRcpProxy = null;
        mPersona = null;
    }

    @Override
    public void onDetachedFromWindow() {
        if (customDlg != null && customDlg.isShowing()) {
            customDlg.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Maps each source path onto the destination user's external storage. Returns null when
     * srcPaths is null or empty. A source that is null, or that either mapping step turns into
     * null, is dropped from both lists, so dstPaths[i] stays the destination of srcPaths[i].
     */
    private ArrayList<String> generateDestPaths() {
        ArrayList<String> dstPaths = null;
        if (srcPaths != null && !srcPaths.isEmpty()) {
            dstPaths = new ArrayList<>();
            // Computed once for the destination user and reused for every source in the loop.
            String destStr = FileShareUtil.getExternalStoragePath(destUserId);
            int size = srcPaths.size();
            for (int i = 0; i < size; i++) {
                String entity = srcPaths.get(i);
                String entityRevised = null;
                if (entity != null) {
                    entityRevised = FileShareUtil.changeExtSdPath(entity, destStr);
                }
                if (entityRevised != null) {
                    entityRevised = FileShareUtil.changeDestPathWithRealPath(entityRevised, destUserId);
                }
                if (entityRevised != null) {
                    dstPaths.add(entityRevised);
                } else {
                    // Setting null instead of removing keeps index i valid during the loop.
                    // Example: sources [a, b, c] where b maps to null give dstPaths [a', c'] and,
                    // after removeAll, srcPaths [a, c].
                    srcPaths.set(i, null);
                }
            }
            // If every source is dropped, both lists end up empty rather than null.
            srcPaths.removeAll(Collections.singleton(null));
        }
        return dstPaths;
    }

    /**
     * Shows a three-button dialog: positive moves, negative copies, neutral cancels. fileCount of
     * 0 or 1 picks the singular title and message texts.
     */
    private void showConfirmationDialog(final int fileCount, final boolean hasCloudFiles) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light))
                        .create();

        Resources resources = getResources();
        if (fileCount <= 1) {
            alertDialog.setTitle(resources.getString(R.string.addfiles_confirm_dialog_title_singular));
        } else {
            alertDialog.setTitle(resources.getString(R.string.addfiles_confirm_dialog_title_plural));
        }

        View dlgLayout = getLayoutInflater().inflate(R.layout.dialog_confirm_add_files, null);
        TextView confirmMsgTv = (TextView) dlgLayout.findViewById(R.id.confirmMsg);
        // With cloud files the message names the cloud service and a show-more link reveals extra
        // text that mentions the name twice.
        if (hasCloudFiles) {
            final String cloudName;
            if (CommonUtils.isSecBrandAsGalaxy()) {
                cloudName = getResources().getString(R.string.galaxy_cloud_name);
            } else {
                cloudName = getResources().getString(R.string.samsung_cloud_name);
            }
            if (fileCount <= 1) {
                confirmMsgTv.setText(String.format(
                        getResources().getString(R.string.add_files_msg_cloud_singular), cloudName));
            } else {
                confirmMsgTv.setText(
                        String.format(getResources().getString(R.string.add_files_msg_cloud_plural),
                                cloudName));
            }

            final TextView showMoreOrLessTv = (TextView) dlgLayout.findViewById(R.id.showMoreOrLess);
            showMoreOrLessTv.setVisibility(View.VISIBLE);
            final TextView moreInfoTv = (TextView) dlgLayout.findViewById(R.id.moreInfo);
            moreInfoTv.setText(String.format(getResources().getString(R.string.add_files_more_info),
                    cloudName, cloudName));
            // Tag 0 means the extra text is hidden, tag 1 means it is shown; each click flips
            // between the two.
            showMoreOrLessTv.setTag(0);
            showMoreOrLessTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // toggles the extra info
                    if (((int) v.getTag() == 0)) {
                        showMoreOrLessTv.setText(R.string.add_files_show_less);
                        moreInfoTv.setVisibility(View.VISIBLE);
                        v.setTag(1);
                    } else {
                        showMoreOrLessTv.setText(R.string.add_files_show_more);
                        moreInfoTv.setVisibility(View.GONE);
                        v.setTag(0);
                    }
                }
            });
        } else { // No cloud files.
            if (fileCount <= 1) {
                confirmMsgTv.setText(R.string.addfiles_confirm_dialog_msg_singular);
            } else {
                confirmMsgTv.setText(R.string.addfiles_confirm_dialog_msg_plural);
            }
        }
        alertDialog.setView(dlgLayout);

        // Dialog button click events
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                resources.getString(R.string.confirm_action_move),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Must be set before prepareAndTransportFiles, because startTransportFiles
                        // and buildProcessingDlg both read it.
                        isMoveFiles = true;
                        prepareAndTransportFiles(fileCount);
                        SALogging.getInstance().insertEventLog("200", "2010");
                    }

                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                resources.getString(R.string.confirm_action_copy),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Free space is checked only for copy; when storage is full the activity
                        // shows a toast and finishes without transferring anything.
                        if (FileShareUtil.isStorageFull()) {
                            Log.d(TAG, "ExternalStorageDirectory is full");
                            Toast toast = Toast.makeText(mContext, mContext
                                    .getString(R.string.storage_full), Toast.LENGTH_SHORT);
                            toast.show();
                            finish();
                        } else {
                            dialog.dismiss();
                            isMoveFiles = false;
                            prepareAndTransportFiles(fileCount);
                            SALogging.getInstance().insertEventLog("200", "2009");
                        }
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, resources.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        SALogging.getInstance().insertEventLog("200", "2008");
                    }
                });
        // With outside touches disabled, the dialog only closes through a button or the back key.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back is acted on at key-up only; returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        alertDialog.show();
    }

    /**
     * Gallery URIs still need resolving here: with FILE_NUM_THRESHOLD at 5, 6 URIs go to
     * PathProcessingTask while 5 are resolved inline. Path sources already have both lists from
     * onCreate. A null list in either case only shows a toast.
     */
    private void prepareAndTransportFiles(int fileCount) {
        if (isFromGallery) {
            if (fileCount > FILE_NUM_THRESHOLD) {
                new PathProcessingTask().execute();
            } else {
                // On a URI with no file info this leaves srcPaths null and finishes the activity,
                // so generateDestPaths returns null and the toast branch runs.
                generateSrcPath();
                destPaths = generateDestPaths();
                if (srcPaths != null && destPaths != null) {
                    startTransportFiles();
                } else {
                    Toast toast = Toast.makeText(mContext, getString(R.string.no_files_to_move)
                            , Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } else if (srcPaths != null && destPaths != null) {
            startTransportFiles();
        } else {
            Toast toast = Toast.makeText(mContext, getString(R.string.no_files_to_move),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Resolves gallery URIs in the background. Destination paths are built on the main thread once
     * source paths exist, and the transfer starts right after the progress dialog closes, unless
     * the user cancelled the dialog meanwhile.
     */
    private class PathProcessingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            isTaskComplete = false;
            // buildDialog creates customDlg on first use, so it must run before show.
            buildDialog();
            customDlg.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs off the main thread and writes srcPaths and, on failure, mAborted.
            generateSrcPath();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // An aborted run builds no destination paths and starts no transfer; onDestroy later
            // dismisses the still-open dialog.
            if (mAborted) return;
            destPaths = generateDestPaths();
            customDlg.dismiss();
            startTransportFiles();
            super.onPostExecute(result);
        }
    }

    private void startTransportFiles() {
        if (isMoveFiles) {
            startMoveFiles();
        } else {
            startCopyFiles();
        }
    }

    /**
     * Hands both parallel lists, the two user ids and the callback to the persona service and
     * records the returned value. No call is made when mRcpProxy is null. The activity finishes in
     * every case, including after finishAndRemoveTask in the catch block.
     */
    private void startMoveFiles() {
        isTaskComplete = false;
        // Resetting the flag keeps it matching the operation actually started.
        isMoveFiles = true;
        try {
            if (mRcpProxy != null) {
                mThreadId = IRCPInterfaceReflection.moveFiles(mPersona, srcUserId,
                        srcPaths, destUserId, destPaths,
                        mRCPInterfaceCallBack);
            }
        } catch (SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassNotFoundException
                | NoSuchMethodException | RemoteException e) {
            Log.d(TAG, "copy/move File unknown exception");
            Log.e(TAG, "Exception : " + e.getMessage());
            finishAndRemoveTask();
        }
        finish();
    }

    /**
     * Copy counterpart of startMoveFiles, with the same null check, error handling and
     * unconditional finish.
     */
    private void startCopyFiles() {
        isTaskComplete = false;
        isMoveFiles = false;
        try {
            if (mRcpProxy != null) {
                mThreadId = IRCPInterfaceReflection.copyFiles(mPersona, srcUserId,
                        srcPaths, destUserId, destPaths,
                        mRCPInterfaceCallBack);
            }
        } catch (SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassNotFoundException
                | NoSuchMethodException | RemoteException e) {
            Log.d(TAG, "copy/move File unknown exception");
            Log.e(TAG, "Exception : " + e.getMessage());
            finishAndRemoveTask();
        }
        finish();
    }

    /**
     * Fills srcPaths from srcUriList, creating the list on the first URI, so it stays null when
     * srcUriList is empty. Null or empty paths are skipped. The first URI with no file info
     * finishes the activity and stops the loop, dropping the paths collected so far, so nothing is
     * transferred. Without srcUriList the activity finishes.
     */
    private void generateSrcPath() {

        if (srcUriList != null) {
            for (Uri uri : srcUriList) {
                // User info is added before the lookup so getFileInfoFromUri receives the
                // rewritten URI.
                uri = insertUserInfoToUri(uri);
                FileInfo fInfo = FileShareUtil.getFileInfoFromUri(mContext, uri);
                if (fInfo == null) {
                    srcPaths = null;
                    mAborted = true;
                    finish();
                    return;
                }
                String path = fInfo.getSrcFilePath();
                LOG.i(TAG, path);
                if (srcPaths == null) {
                    srcPaths = new ArrayList<>();
                }
                if (path != null && path.length() > 0) {
                    srcPaths.add(path);
                }
            }
        } else {
            finish();
        }

    }

    /**
     * The dialog and its view are built only once and reused; buildProcessingDlg runs on every
     * call to refresh the message for the current operation.
     */
    private void buildDialog() {
        if (customDlg == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            customDlg = builder.create();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dlgView = inflater.inflate(R.layout.dialog_add_files, null);

            customDlg.setCanceledOnTouchOutside(false);
            customDlg.setView(dlgView);
            // The positive button is labelled cancel: it raises mAborted so onPostExecute skips
            // the transfer, then closes the dialog and the activity.
            customDlg.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAborted = true;
                            customDlg.dismiss();
                            finish();
                        }
                    });
            // Every key event, not only back, aborts and finishes, and returning true consumes it.
            customDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    mAborted = true;
                    finish();
                    return true;
                }
            });
        }
        buildProcessingDlg();
    }

    /**
     * Shows the preparing layout and hides the progress layout; the message text follows
     * isMoveFiles.
     */
    private void buildProcessingDlg() {
        FrameLayout processingFL = (FrameLayout) dlgView.findViewById(R.id.preparingLayout);
        LinearLayout progressingLL = (LinearLayout) dlgView.findViewById(R.id.progressLayout);
        TextView preparingMsg = (TextView) dlgView.findViewById(R.id.preparingMsg);

        if (isMoveFiles) {
            preparingMsg.setText(getResources().getString(R.string.prepare_move_msg));
        } else {
            preparingMsg.setText(getResources().getString(R.string.prepare_copy_msg));
        }

        processingFL.setVisibility(View.VISIBLE);
        progressingLL.setVisibility(View.GONE);
    }

    // Inserts the user id "0@" after the "content://" scheme prefix
    private Uri insertUserInfoToUri(Uri uri) {
        if (!uri.toString().contains("0@")) {
            StringBuilder str_uri = new StringBuilder(uri.toString());
            str_uri.insert(10, "0@");
            uri = Uri.parse(str_uri.toString());
        }
        return uri;
    }

    /**
     * Type 0 records the start time; any other type logs the milliseconds elapsed since the last
     * start.
     */
    private void setTime(int type, String msg) {
        // for debugging
        if (type == 0) {
            startTime = System.currentTimeMillis();
        } else {
            finishTime = System.currentTimeMillis();
            Log.d(TAG, msg + " takes " + (finishTime - startTime) + "ms elapsed.");
        }
    }

    /**
     * Class for handling RCP callbacks
     */
    private class RCPInterfaceCallBack extends SemRcpCallback {

        @Override
        public void onDone(String taskId, int state) {
        }

        @Override
        public void onFail(String taskId, int destUserId, int errorCode) {
        }

        @Override
        public void onComplete(List<String> failedPath, int destUserId, int errorCode) {
        }

        @Override
        public void onProgress(String fileName, int taskProgress, int taskPercentage) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogging.getInstance().insertScreenLog("200");
    }
}
