/*
 * Shows a non-cancelable progress dialog for a move into the secure folder and keeps it updated
 * from progress broadcasts. onCreate registers a permission-guarded receiver for update
 * broadcasts, then builds the dialog from the launch extras unless those extras mark the move
 * finished. It always broadcasts that it was displayed, and finishes at once when no dialog was
 * built. Each update flows through updateProgress, which fills the widgets, locks Cancel from 90%
 * and closes at PROGRESS_MAX. dismissDialog is the shared exit path that clears mDialog and
 * usually finishes. Pause, stop and detach all end the activity, and onDestroy unregisters the
 * receiver.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;

public class MoveToKnoxActivity extends Activity {
    private String TAG = MoveToKnoxActivity.class.getSimpleName();
    private static final String PACKAGE = "com.samsung.knox.securefolder";
    /**
     * Percentage at or above which the Cancel button is disabled: an update with Progress 90
     * disables it, while 89 leaves it enabled.
     */
    private static final int mCancelButtonThreshold = 90;
    private static final String FILE_OPERATIONS_ACTION_CANCEL = "com.samsung.knox.securefolder.TASK_CANCEL_FILE_OPERATION";

    /**
     * Registered in onCreate and unregistered in onDestroy, then set to null so the unregister
     * runs only once.
     */
    private BroadcastReceiver fohReceiver;
    private TextView countTV, percentageTV;
    private ProgressBar progressBar;
    /**
     * Non-null only while the dialog built by showProgressDialog exists; dismissDialog sets it
     * back to null, and other methods treat null as "no dialog".
     */
    private AlertDialog mDialog;
    private Context mContext;

    private static final String TASK_CANCEL_FILE_OPERATION = "TASK_CANCEL_FILE_OPERATION";
    private static final String ATCION_FILE_OPEARTONS = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS";
    private static final String BROADCAST_INTENT_FOR_MOVE_TO_KNOX_ACTIVITY_DISPLAYED
            = "com.samsung.knox.securefolder.MOVE_TO_KNOX_ACTIVITY_DISPLAYED";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        mContext = this;
        // Each update broadcast that carries extras is passed to updateProgress; missing ints read
        // as 0. A Finish extra of true closes the dialog and the activity even when progress is
        // below the maximum.
        fohReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                if (intent != null) {
                    Log.d(TAG, "receive intent | " + intent.getAction());
                    intent.getAction();

                    if ("com.samsung.knox.securefolder.MOVE_TO_KNOX_UPDATE_PROGRESS".equals(intent.getAction())) {
                        Log.d(TAG, "receive intent | " + intent.getAction());
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            final int progress = bundle.getInt("Progress");
                            final int totalCnt = bundle.getInt("TotalCnt");
                            final int curCnt = bundle.getInt("CurrentCnt");
                            updateProgress(progress, curCnt, totalCnt);
                            if (bundle.getBoolean("Finish")) {
                                dismissDialog(true);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.samsung.knox.securefolder.MOVE_TO_KNOX_UPDATE_PROGRESS");
        // Only senders holding this permission can deliver updates. Updates that arrive before the
        // dialog exists still reach updateProgress, which skips the widgets but still finishes at
        // the maximum.
        registerReceiver(fohReceiver, filter,
                "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER", null);
        Intent intent = getIntent();
        boolean showDlg = false;
        if (intent != null) {
            Bundle newbundle = intent.getExtras();
            if (newbundle != null) {
                // A missing Finish extra reads as false, so the dialog is shown. If the intent has
                // no extras at all, showDlg stays false.
                showDlg = !newbundle.getBoolean("Finish");
                if (showDlg) {
                    showProgressDialog(newbundle);
                }
            }
        }

        // Announce that this activity has been displayed.
        final Intent displayResponseIntent = new Intent(
                BROADCAST_INTENT_FOR_MOVE_TO_KNOX_ACTIVITY_DISPLAYED);
        // The announcement is limited to this package and to receivers holding the file-operation
        // permission.
        displayResponseIntent.setPackage(PACKAGE);
        mContext.sendBroadcast(displayResponseIntent,
                "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER");
        Log.d(TAG, "onCreate | showDlg:" + showDlg);
        // Without a dialog there is nothing to show, so the activity ends right after the
        // announcement.
        if (!showDlg) {
            finish();
        }
    }

    /**
     * Show progress dialog
     *
     * @param bundle Info
     */
    private void showProgressDialog(Bundle bundle) {
        Log.d(TAG, "showProgressDialog");

        final String progressTitle = bundle.getString("Title");
        final String progressMessage = bundle.getString("Message");

        Log.d(TAG, "setup dialog | title : " + progressTitle + ", msg : " + progressMessage);
        // getLong gives 0 when SessionId is absent. The value is kept in a final variable so the
        // Cancel listener can send it later.
        final Long sessionId = bundle.getLong("SessionId");

        // The dialog is built at most once while mDialog is set.
        if (mDialog == null) {
            Log.d(TAG, "setup dialog");
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (progressTitle != null) {
                builder.setTitle(progressTitle);
            }
            if (progressMessage != null) {
                builder.setMessage(progressMessage);
            }

            View rootView = LayoutInflater.from(mContext).inflate(
                    R.layout.file_operation_progress_layout, null);
            Log.d(TAG, "rootview is null? " + rootView);
            // The widget fields stay null until this runs on the inflated view, and updateProgress
            // writes to them only after that.
            setupWidgets(rootView);
            builder.setView(rootView);

            // Touches outside the dialog cannot close it; the back key is handled by the key
            // listener below.
            builder.setCancelable(false);
            // Cancel broadcasts a request carrying the session id and the task name to this
            // package under the file-operation permission, then closes the dialog and the
            // activity.
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d(TAG, "TASK_CANCEL_FILE_OPERATION, Session :  " + String.valueOf(sessionId));
                    final Intent cancelRequestIntent = new Intent(
                            FILE_OPERATIONS_ACTION_CANCEL);
                    cancelRequestIntent.setPackage(PACKAGE);
                    cancelRequestIntent.putExtra("SessionId", sessionId);
                    cancelRequestIntent.putExtra("task", TASK_CANCEL_FILE_OPERATION);
                    mContext.sendBroadcast(cancelRequestIntent,
                            "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER");
                    dismissDialog(true);
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean consumed = false;
                    // Back closes the dialog and the activity without sending a cancel request,
                    // unlike the Cancel button. Other keys are not consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDialog(true);
                        consumed = true;
                    }

                    return consumed;
                }
            });

            mDialog = builder.create();
            mDialog.show();
            Log.d(TAG, "setup dialog complete");
        }
    }

    /**
     * Dismiss current dialog
     *
     * @param needFinish Need Finish?
     */
    private void dismissDialog(boolean needFinish) {
        // The dialog is dismissed and cleared only while it is showing.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
        // onDestroy passes false because the activity is already being destroyed there.
        if (needFinish) {
            finish();
        }
    }

    /**
     *  Update progress in UI
     *  @param progress progress
     *  @param curcnt current count
     *  @param totalcnt total count
    */
    private void updateProgress(int progress, int curcnt, int totalcnt) {
        Log.d(TAG, "update progress : " + progress + "% + [" + curcnt + "/" + totalcnt + "]");
        // Numbers are formatted for the current locale: progress 45 with 3 of 10 items gives "45%"
        // and "(3/10)" in an English locale.
        NumberFormat n = NumberFormat.getNumberInstance();
        String percent = n.format(progress) + "%";
        String count = "(" + n.format(curcnt) + "/" + n.format(totalcnt) + ")";
        // All three widgets exist only after the dialog was built, so earlier updates are only
        // logged.
        if (mDialog != null && progressBar != null && percentageTV != null && countTV != null) {
            progressBar.setProgress(progress);
            percentageTV.setText(percent);
            countTV.setText(count);
        }

        // Disable Cancel Button on Progress Bar.
        if (mDialog != null && progress >= mCancelButtonThreshold) {
            mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        }

        // Finish once the progress reaches the maximum.
        if (progress == MoveUtils.PROGRESS_MAX) {
            dismissDialog(true);
        }
    }

    /**
     *  Setup the widgets for display.
     *  @param rootView View
     */
    private void setupWidgets(View rootView) {
        countTV = (TextView) rootView.findViewById(R.id.file_operation_dialog_count);
        percentageTV = (TextView) rootView.findViewById(R.id.file_operation_dialog_percent);
        progressBar = (ProgressBar) rootView.findViewById(R.id.cur_file_progressbar);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        // The dialog is dismissed and shown again directly, not through dismissDialog. mDialog and
        // the widget fields therefore stay set, and later updates still reach them.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause closes the dialog and finishes, so this screen never stays in the background.
        dismissDialog(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissDialog(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Passes false to close the dialog without a second finish. The receiver is released after
        // that.
        dismissDialog(false);
        if (fohReceiver != null) {
            unregisterReceiver(fohReceiver);
            fohReceiver = null;
            Log.d(TAG, "unregister fohReceiver");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The dialog is closed before the window detaches.
        dismissDialog(true);
        super.onDetachedFromWindow();
    }
}
