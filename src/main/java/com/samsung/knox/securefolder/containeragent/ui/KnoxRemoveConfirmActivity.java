/*
 * Shows a confirmation screen for removing the current user's container and removes it once the
 * user confirms. onCreate wires the backup, OK and cancel buttons. When the user has a stored
 * lock, each removal path first asks for it through KnoxSettingsChooseLockSettingsHelper, and the
 * answer comes back to onActivityResult with one of three request codes. A confirmed delete, or a
 * finished backup, starts RemoveContainerTask. That task removes the container off the main
 * thread, while removalHandler shows and then dismisses a progress dialog on the main thread and
 * finally closes the activity.
 */
package com.samsung.knox.securefolder.containeragent.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.reflection.KnoxContainerManagerReflection;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.containeragent.ui.bnr.BNRKnoxBackupActivity;
import com.samsung.knox.securefolder.containeragent.ui.settings.password.KnoxSettingsChooseLockSettingsHelper;

import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class KnoxRemoveConfirmActivity extends Activity {

    private static final String TAG = "ContainerAgent2";
    /**
     * Request codes that tell onActivityResult which step returned: 100 is the lock check before a
     * direct delete, 101 the lock check before a backup, and 102 the backup screen itself.
     */
    private static final int CONFIRM_EXISTING_REQUEST_DELETE = 100;
    private static final int CONFIRM_EXISTING_REQUEST_BNR = 101;
    private static final int REQUEST_BNR = 102;
    private SemLockPatternUtils mLockPatternUtils = null;
    private KnoxSettingsChooseLockSettingsHelper helper = null;
    private final String GLOBAL_SETTINGS = "global_settings";
    /**
     * Name put into the non-Secure Folder message; it stays "Knox" when there is no persona
     * manager or the name lookup throws.
     */
    private String mECName = "Knox";
    private SemPersonaManager mPersona = null;

    /**
     * Message codes for removalHandler. RemoveContainerTask sends SHOW before starting removal and
     * DISMISS only after it returns, and both go through the same queue, so they are handled in
     * that order.
     */
    private static final int SHOW = 1;
    private static final int DISMISS = 2;
    private ProgressDialog progressDialog = null;

    static final int KNOX_DIALOG_POPUP = 0x0;

    /**
     * Built with the no-argument Handler constructor during field setup, so it uses the looper of
     * the main thread that creates the activity; the background task reaches the dialog and
     * finish() only by sending it messages.
     */
    private final Handler removalHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:
                    try {
                        progressDialog = new ProgressDialog(new ContextThemeWrapper(
                                KnoxRemoveConfirmActivity.this, android.R.style.Theme_DeviceDefault_Light));
                        progressDialog.setTitle(null);
                        progressDialog.setMessage(getString(R.string.Uninstalling));
                        // Not cancelable, so the user cannot close the dialog while removal is
                        // still running.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;

                case DISMISS:
                    progressDialog.dismiss();
                    finish();
                    break;

                    default:
                        break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KnoxLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        try {
            // May be null; both later uses of mPersona check for null first.
            mPersona = (SemPersonaManager) getSystemService("persona");
                final int containerId = UserHandleWrapper.semGetMyUserId();

                mLockPatternUtils = new SemLockPatternUtils(this);

                /*
                 * ADD UI for Uninstall of Knox
                 */
                setContentView(R.layout.uninsatall_dialog_popup);
                Button btn_backUpNow = (Button) findViewById(R.id.unistall_popup_backup_btn);
                // Backup path: with a positive stored password quality for the current user, asks
                // for the lock with request 101, which onActivityResult turns into the backup
                // screen. Without a stored lock the button only closes the screen, and it also
                // closes if the confirmation screen cannot be launched.
                btn_backUpNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*
                         * launch the KnoxBackupActivity
                         * Take the backup. After successful completion of
                         * BackUp, the container would be deleted.
                         */
                        if (mLockPatternUtils.getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId()) > 0) {
                            /*
                             * Launch the password confirm and then delete the
                             * container
                             */
                            KnoxLog.i(TAG, "persona is secured");
                            KnoxLog.i(TAG, "Launch confirmation Activity");
                            helper = new KnoxSettingsChooseLockSettingsHelper(
                                    KnoxRemoveConfirmActivity.this);
                            if (!helper.launchConfirmationActivity(CONFIRM_EXISTING_REQUEST_BNR,
                                    null, null)) {
                                KnoxLog.i(TAG, "confirmation Activity Launch failed");
                                finish();
                            }
                        } else {

                            KnoxLog.i(TAG, "no need password confirm");
                            finish();
                        }

                    }
                });
                // Direct delete path: the same lock check, but with request 100, so a confirmed
                // lock goes straight to removal with no backup.
                LinearLayout btn_ok = (LinearLayout) findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*
                         * Delete Knox directly
                         */
                        if (mLockPatternUtils.getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId()) > 0) {
                            /*
                             * Launch the password confirm and then delete the
                             * container
                             */
                            KnoxLog.i(TAG, "persona is secured");
                            KnoxLog.i(TAG, "Launch confirmation Activity");
                            helper = new KnoxSettingsChooseLockSettingsHelper(
                                    KnoxRemoveConfirmActivity.this);
                            if (!helper.launchConfirmationActivity(CONFIRM_EXISTING_REQUEST_DELETE,
                                    null, null)) {
                                KnoxLog.i(TAG, "confirmation Activity Launch failed");
                                finish();
                            }
                        } else {

                            KnoxLog.i(TAG, "no need password confirm");
                            finish();
                        }

                    }
                });
                LinearLayout btn_cancel = (LinearLayout) findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                });
                // For Secure Folder the backup button is hidden and the OK listener set above is
                // replaced. Other containers keep the direct delete and get a message filled with
                // their name.
                if (mPersona != null && SemPersonaInfoReflection.isSecureFolder(mPersona, containerId)) {
                    // Secure Folder Specific Changes
                    btn_backUpNow.setVisibility(View.GONE);
                    // Example: in Secure Folder with a PIN set, OK launches confirmation with 101;
                    // RESULT_OK there opens the backup with 102, and RESULT_OK from the backup
                    // then starts RemoveContainerTask.
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLockPatternUtils.getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId()) > 0) {
                                /*
                                 * Launch the password confirm and then delete
                                 * the container
                                 */
                                KnoxLog.i(TAG, "persona is secured");
                                KnoxLog.i(TAG, "Launch confirmation Activity");
                                helper = new KnoxSettingsChooseLockSettingsHelper(
                                        KnoxRemoveConfirmActivity.this);
                                if (!helper.launchConfirmationActivity(
                                        CONFIRM_EXISTING_REQUEST_BNR, null, null)) {
                                    KnoxLog.i(TAG, "confirmation Activity Launch failed");
                                    finish();
                                }
                            } else {

                                KnoxLog.i(TAG, "no need password confirm");
                                finish();
                            }

                        }
                            });
                } else {
                    if (mPersona != null) {
                        mECName = SemPersonaManagerReflection.getContainerName(mPersona, containerId,
                                getApplicationContext());
                    }
                    TextView tv1 = (TextView) findViewById(R.id.uninstall_message);
                    String textAlert = getApplicationContext().getString(
                            R.string.knox_uninstall_dialog_message);
                    // The message string takes the container name as its only format argument, for
                    // example "Knox" when the name could not be fetched.
                    tv1.setText(String.format(textAlert, mECName));
                }

        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException e1) {
            // If isSecureFolder or getContainerName fails through reflection, the exception is
            // only printed, and the layout and listeners already set stay in place.
            e1.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        KnoxLog.d("onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);
        // The outer test is false only when request 100 or 102 returns RESULT_OK, and that is when
        // the container is removed. Otherwise, request 101 with RESULT_OK opens the backup screen.
        // Request 100 or 101 with RESULT_CANCELED only logs and leaves this screen open for
        // another choice. Any other outcome, such as a canceled backup, closes the activity.
        if (requestCode != CONFIRM_EXISTING_REQUEST_DELETE && requestCode != REQUEST_BNR
                || resultCode != RESULT_OK) {
            if (requestCode == CONFIRM_EXISTING_REQUEST_BNR && resultCode == RESULT_OK) {
                Intent i = new Intent(getApplicationContext(), BNRKnoxBackupActivity.class);
                i.putExtra(GLOBAL_SETTINGS, true);
                startActivityForResult(i, REQUEST_BNR);
            } else {
                if (requestCode == CONFIRM_EXISTING_REQUEST_DELETE && resultCode == RESULT_CANCELED) {
                    KnoxLog.d("bnr canceled");
                } else if (requestCode == CONFIRM_EXISTING_REQUEST_BNR && resultCode == RESULT_CANCELED) {
                    KnoxLog.d("bnr canceled");
                } else {
                    finish();
                }
            }
        } else {
            KnoxLog.d("password comfirmed");
            RemoveContainerTask removalTask = new RemoveContainerTask(this);
            // doInBackground ignores the three null arguments; AsyncTask.execute has to be called
            // on the main thread, as it is here.
            removalTask.execute((String) null, (String) null, (String) null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        KnoxLog.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        KnoxLog.i(TAG, "onPause");
        super.onPause();
    }

    /**
     * Back keeps the default behaviour and closes this screen without starting removal.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs the removal away from the main thread. The String type parameters carry no data, since
     * execute passes nulls and doInBackground returns null.
     */
    private class RemoveContainerTask extends AsyncTask<String, String, String> {
        public RemoveContainerTask(Context context) {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                KnoxLog.d("Do In Background...");
                // SHOW is queued before the blocking removal call, so the progress dialog can
                // appear on the main thread while removal runs.
                removalHandler.sendEmptyMessage(SHOW);
                // Removes the container of the user this process runs as. Reflection failures are
                // only printed, and onPostExecute still sends DISMISS.
                KnoxContainerManagerReflection.removeContainer(UserHandleWrapper.semGetMyUserId());
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                    | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            KnoxLog.d("Do PostExecute...");
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground returns, whether or not removal
            // succeeded; DISMISS then closes both the dialog and the activity.
            removalHandler.sendEmptyMessage(DISMISS);
        }
    }
}
