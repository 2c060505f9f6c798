/*
 * Shows a horizontal progress dialog while contacts are moved between the owner user and a
 * container, driven by progress broadcasts. The receiver registered in onCreate turns each update
 * into a message for mHandler, which applies every count change to the dialog. Message codes 0 to
 * 8 show, update, complete, dismiss, report an error or success, and finish. The Cancel button
 * sets a static flag on BackgroundWorkerService and broadcasts a cancel request. The activity
 * finishes on the Finish extra, the back key, an error or cancel, or when it pauses or stops with
 * a dialog present.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity;

import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.os.reflection.ContainerStateReceiverReflection;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.rcpcomponents.move.receiver.CommonReceiver;
import com.samsung.knox.securefolder.rcpcomponents.move.service.BackgroundWorkerService;
import com.samsung.knox.securefolder.rcpcomponents.move.util.Log;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;

public class MoveContactItemActivity extends Activity {
    /**
     * The calling user's id is appended, so log lines from the owner and from a container can be
     * told apart.
     */
    private String TAG = MoveContactItemActivity.class.getSimpleName() + "_" +
            UserHandleWrapper.semGetMyUserId();

    private static final String PACKAGE = "com.samsung.knox.securefolder";
    //intent action and task name to request cancelling the contact operation
    private static final String CONTACT_OPERATIONS_ACTION_CANCEL = "com.samsung.knox.securefolder.TASK_CANCEL_CONTACT_OPERATION";
    /**
     * Value of the "task" extra on the cancel broadcast.
     */
    private static final String TASK_CANCEL_CONTACT_OPERATION = "TASK_CANCEL_CONTACT_OPERATION";

    private Context mContext = null;
    private Resources mResources = null;
    private SemPersonaManager mPersonaManager = null;
    private ProgressDialog mProgressDialog = null;
    private AlertDialog mAlertDialog = null;

    //total contacts to be moved
    private int mMoveToTotalCnt = 0;
    //total contacts that has moved
    private int mMoveToCurrentCnt = 0;
    //source ID from where moving to
    private int mMoveToSrcCId = -1;
    //destination ID... moving to and from
    private int mMoveToDstCId = -1;
    //broadcast receiver
    private BroadcastReceiver bwsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        mContext = this;
        mResources = mContext.getResources();
        SemDesktopModeManager desktopmode =
                (SemDesktopModeManager) mContext.getSystemService("desktopmode");

        //verify is it desktop mode
        if (desktopmode != null && DesktopModeHelper.isDesktopMode() ) {
            android.util.Log.d(TAG,"DesktopMode on");
            setTheme(R.style.TransparentThemeForDex);
        } else {
            android.util.Log.d(TAG,"DesktopMode off");
        }
        //create receiver for progress update broadcasts
        bwsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    Log.d(TAG, "receive intent | " + intent.getAction());
                    String action = intent.getAction();
                    // Only progress updates are acted on; any other action is logged and ignored.
                    if ("com.samsung.knox.securefolder.MOVE_CONTACT_TO_KNOX_UPDATE_PROGRESS".equals(intent.getAction())) {
                        android.util.Log.d(TAG,"receive intent | " + intent.getAction());
                        // receive bundle object from intent
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            //if boolean set as true, finish this activity as all operation were done
                            if (extras.getBoolean("Finish")) {
                                // Message 3 dismisses the dialog later on the handler, while
                                // finish() is requested right away.
                                mHandler.sendMessage(mHandler.obtainMessage(3));
                                finish();
                            } else {
                                //receive the total contact counts and the current moved contacts counts from Bundle
                                int totalCnt = extras.getInt("MoveToTotalCnt");
                                // The counts go to the handler as arg1 and arg2 of message 1,
                                // which stores them and computes the percentage. The source and
                                // destination IDs are overwritten here, but the title is only
                                // rebuilt on the next initProgressDialog call.
                                int curCnt = extras.getInt("MoveToCurrentCnt");
                                //receive the source container ID and destination container ID from Bundle
                                mMoveToSrcCId = extras.getInt("SourceID");
                                mMoveToDstCId = extras.getInt("DestinationID");
                                //update progress dialog here
                                mHandler.sendMessage(mHandler.obtainMessage(1,
                                        curCnt, totalCnt, null));
                            }
                        }
                    }
                }
            }
        };
        //register broadcast receiver
        IntentFilter filter = new IntentFilter("com.samsung.knox.securefolder.MOVE_CONTACT_TO_KNOX_UPDATE_PROGRESS");
        // The permission argument means only broadcasters holding CONTACT_OPERATION_HANDLER reach
        // this receiver. It is unregistered in onDestroy.
        registerReceiver(bwsReceiver, filter, "com.sec.knox.bridge.permission.CONTACT_OPERATION_HANDLER", null);

        //retrieve intent from the App which started this Activity
        Intent i = getIntent();
        // With no intent or no extras, no dialog is built or shown here.
        if (i != null) {
            //retrieve bundle from intent
            Bundle bundle = i.getExtras();
            //verify
            if (bundle != null) {
                //initialize the progress dialog
                if (mProgressDialog == null) {
                    // This runs before SourceID and DestinationID are read below, so the first
                    // title uses the field defaults of -1. onResume calls initProgressDialog again
                    // and rebuilds the title from the bundle's IDs.
                    initProgressDialog();
                }

                //receive source container id, from which move contact
                mMoveToSrcCId = bundle.getInt("SourceID", -1);
                //receive destination container ID from Bundle
                mMoveToDstCId = bundle.getInt("DestinationID", -1);
                //show the progress dialog
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Reapplies every dialog setting, including title and count text, before showing it.
     */
    public void showProgressDialog(Context context) {
        Log.d(TAG, "showProgressDialog");
        initProgressDialog();
        mProgressDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        // Dismissing and showing again lays the alert dialog out afresh for the new configuration.
        if(mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog.show();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // The progress dialog is set up again so its title and count text are current before
            // it is shown.
            showProgressDialog(mContext);
            return;
        }
    }

    /**
     * Creates the dialog only once but reapplies every setting on each call. That includes a
     * progress of 0, so after onResume the bar shows 0 until the next message 1, while the count
     * text keeps the last stored values.
     */
    private void initProgressDialog() {
        if(mProgressDialog == null) {
            Log.d(TAG, "mProgressDialog is dark theme");
            mProgressDialog = new ProgressDialog(new ContextThemeWrapper(this,
                    android.R.style.Theme_DeviceDefault_Light));
        }
        mProgressDialog.setTitle(getProgressDialogTitle());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With 3 of 10 moved this reads "(3/10)".
        mProgressDialog.setProgressNumberFormat(String.format("(%d/%d)",
                mMoveToCurrentCnt, mMoveToTotalCnt));
        mProgressDialog.setIndeterminate(false);
        // The bar runs 0 to 100 because handler case 1 feeds it a percentage, not a contact count.
        mProgressDialog.setMax(100);
        // Touching outside does not close the dialog; the back key is handled by the key listener
        // below.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgress(PROGRESS_DEFAULT_INIT);
        mProgressDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //cancel the moving or copying operation
                        BackgroundWorkerService.isMoveToOperationCancelled = true;
                        // The cancel broadcast goes only to this package and to receivers holding
                        // the same permission. Message 8 then dismisses the dialog and finishes
                        // the activity.
                        Intent i = new Intent(CONTACT_OPERATIONS_ACTION_CANCEL);
                        i.setPackage(PACKAGE);
                        i.putExtra("task", TASK_CANCEL_CONTACT_OPERATION);
                        mContext.sendBroadcast(i, "com.sec.knox.bridge.permission.CONTACT_OPERATION_HANDLER");
                        mHandler.sendMessage(mHandler.obtainMessage(8,
                                "Cancelled"));
                        mProgressDialog.dismiss();
                    }
                });
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Unlike the Cancel button, this path neither sets the cancel flag nor
                        // sends the cancel broadcast; it only closes the dialog and the activity.
                        mProgressDialog.dismiss();

                        handled = true;
                        finish();
                        break;
                }
                return handled;
            }

        });
    }

    // UI handler
    private final Handler mHandler = new Handler() {
        // Every change to the dialog runs here on the main thread. Most cases remove other queued
        // messages with their own code, so a burst of updates collapses to the latest.
        public synchronized void handleMessage(Message msg) {
            Log.d(TAG," mHandler what = " + msg.what + " arg1 = " + msg.arg1 + " arg2 = " + msg.arg2);
            String msgStr;
            switch(msg.what) {
                case 0: // show progress dialog
                    if (mProgressDialog != null) {
                        mProgressDialog.show();
                    }
                    mHandler.removeMessages(0);
                    break;
                case 1: // update progress counts
                    mMoveToCurrentCnt = msg.arg1;
                    mMoveToTotalCnt = msg.arg2;
                    // Integer arithmetic: 9 of 10 gives 90, and 2 of 3 gives 66.
                    int percent = mMoveToCurrentCnt * 100 / mMoveToTotalCnt;
                    if (mProgressDialog != null) {
                        // From 90 percent on, the Cancel button is disabled, so the move can no
                        // longer be cancelled near its end.
                        if (percent >= 90) {
                            Button btn = mProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            btn.setEnabled(false);
                        }
                        mProgressDialog.setProgressNumberFormat(String.format("(%d/%d)",
                                mMoveToCurrentCnt, mMoveToTotalCnt));
                        mProgressDialog.setProgress(percent);
                    }

                    mHandler.removeMessages(1);
                    break;
                case 2: // complete progress and finish
                    if(mProgressDialog != null) {
                        // The bar is filled to its maximum before it is dismissed.
                        mProgressDialog.setProgress(mProgressDialog.getMax());
                        mProgressDialog.dismiss();
                    }
                    mHandler.removeMessages(2);
                    finish();
                    break;
                case 3: // dismiss progress dialog
                    if(mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    mHandler.removeMessages(3);
                    break;
                case 4: // refresh progress counts
                    if(mProgressDialog != null) {
                        mProgressDialog.setProgressNumberFormat(String.format("(%d/%d)",
                                mMoveToCurrentCnt, mMoveToTotalCnt));
                    }
                    mHandler.removeMessages(4);
                    break;
                case 5: // refresh progress counts with percentage
                    if(mProgressDialog != null) {
                        mProgressDialog.setProgressNumberFormat(String.format("(%d/%d)",
                                mMoveToCurrentCnt, mMoveToTotalCnt));
                        // Unlike case 1, this takes the percentage directly from arg1 and leaves
                        // the stored counts untouched.
                        mProgressDialog.setProgress(msg.arg1);
                    }
                    mHandler.removeMessages(5);
                    break;
                case 6: // error
                    msgStr = null;
                    if(msg.obj != null) {
                        msgStr = msg.obj.toString();
                    }
                    // Pending progress and completion messages are dropped so none of them acts on
                    // the dialog after the error.
                    mHandler.removeMessages(1);
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(4);
                    mHandler.removeMessages(5);
                    if(msgStr != null) {
                        android.util.Log.d(TAG, "errMsg = [" + msgStr + "]");
                        showToast(mContext, msgStr, Toast.LENGTH_SHORT);
                    } else {
                        showToast(mContext, getString(R.string.UNDEFINED), Toast.LENGTH_SHORT);
                    }
                    mHandler.removeMessages(6);
                    //finish the contact operation here, no matter it is success or not
                    CommonReceiver.moveToKnoxContactHandler = null;
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    finish();
                    Log.d(TAG, "errMsg is null");
                    break;
                // Success only shows a toast; the dialog and the activity stay as they are.
                case 7: // success
                    msgStr = msg.obj != null ? msg.obj.toString() : null;
                    if(msgStr != null) {
                        android.util.Log.d(TAG, "successMsg = [" + msgStr + "]");
                        showToast(mContext, msgStr, Toast.LENGTH_SHORT);
                    } else {
                        android.util.Log.d(TAG, "successMsg is null");
                        showToast(mContext, getString(R.string.SUCCESS), Toast.LENGTH_SHORT);
                    }
                    mHandler.removeMessages(7);
                    break;
                // The Cancel button sends this with "Cancelled" as obj, which is not read here.
                case 8: // finished or cancelled
                    if(mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    finish();
                    break;
                default:
                    Log.d(TAG,"Can't reach here. Something is wrong");
                    break;
            }
        }
    };

    /**
     * Progress value set on the bar each time initProgressDialog runs.
     */
    private static final int PROGRESS_DEFAULT_INIT = 0;

    private void showToast(Context context, String message, int duration) {
        // The wrapper gives the toast the light device-default theme, whatever the activity theme
        // is.
        Toast.makeText(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light),
                message, duration).show();
    }

    /**
     * Source 0, the owner user, gives moving_info_container filled with the destination's
     * container name. A Secure Folder source gives moving_info. Any other source leaves the title
     * null, so the dialog has no title.
     */
    private String getProgressDialogTitle() {
        String mProgressTitle = null;
        //moving from the owner user into a container
        if (mMoveToSrcCId == 0) {
            mProgressTitle = mResources.getString(R.string.moving_info_container,MoveUtils.getContainerName(mMoveToDstCId,
                    mContext));
        }
        //moving out of Secure Folder
        else if(SemPersonaManager.isSecureFolderId(mMoveToSrcCId)) {
            mProgressTitle = mResources.getString(R.string.moving_info);
        }
        return mProgressTitle;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if(mPersonaManager == null) {
            mPersonaManager = (SemPersonaManager) getSystemService("persona");
        }
        // Runs on every resume so the dialog picks up the current IDs and counts.
        initProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Leaving the foreground finishes the activity whenever a dialog exists, so the screen
        // never outlives a pause.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        android.util.Log.d(TAG, "onDestroy");
        if (mProgressDialog != null) {
            if(mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Cleared so that a later initProgressDialog would build a new dialog.
            mProgressDialog = null;
        }
        if(mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mPersonaManager = null;
        // Nulling the field after this call keeps a second pass from unregistering the receiver
        // again.
        if (bwsReceiver != null) {
            unregisterReceiver(bwsReceiver);
        }
        bwsReceiver = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            finish();
        }
    }

    /**
     * When a container is reported unlocked, this callback unregisters itself and finishes the
     * activity.
     */
    private ContainerStateReceiverReflection.ContainerStateReceiverReflectionCallback mStateReceiver = new ContainerStateReceiverReflection.ContainerStateReceiverReflectionCallback() {

        @Override
        public void onContainerUnlocked(Context context, int containerId, Bundle logInfo) {
            //unregister receiver
            Log.d(TAG,"onContainerUnlocked called.");
            ContainerStateReceiverReflection.unregister(mContext, mStateReceiver);
            finish();
        }
    };
}
