/*
 * Asks the user to confirm hiding Secure Folder and, once they confirm, records the hidden state.
 * onCreate reads the boolean "newValue" extra and the current user id, then showAlertDialog builds
 * the dialog. The hide button broadcasts a container-finish action, and 100 ms later it writes the
 * settings flag, the Knox settings database entry and a survey log. Cancel, back or a touch
 * outside just close the activity.
 */
package com.samsung.knox.securefolder.containeragent.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.reflection.SettingsReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;

import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.util.CommonUtils;

public class SecureFolderHideDialogActivity extends Activity {
    private static final String TAG = "SecureFolderHideDialogActivity";
    private Context mContext = null;
    private SemPersonaManager mPersonaManager = null;
    private String mSecureFolderName = null;
    private AlertDialog mAlertDialog = null;
    /**
     * Read from the "newValue" extra and false when the extra is missing; the flag written on hide
     * is its inverse.
     */
    private boolean newValue;
    /**
     * Current user id, used as the key for the Knox settings database update.
     */
    private int personaID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        newValue = getIntent().getBooleanExtra("newValue", false);

        personaID = UserHandleWrapper.semGetMyUserId();
        showAlertDialog();
    }

    public void showAlertDialog() {
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(this);
        mAlertBuilder.setTitle(R.string.hide_secure_folder);
        mAlertBuilder.setMessage(R.string.hide_secure_folder_text);
        mAlertBuilder.setCancelable(true);
        mAlertBuilder.setPositiveButton(getResources().getString(R.string.hide).toUpperCase(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInf, int which) {
                        Intent intent = new Intent();
                        intent.setAction("com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH");
                        sendBroadcast(intent);

                        // The writes are posted with a 100 ms delay on the main looper, so they
                        // run after the dismiss() and finish() calls below have been made.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Writes 1 when newValue is false and 0 when it is true; with
                                    // the extra missing, newValue is false and the flag becomes 1.
                                    SettingsReflection.putIntForUser(
                                            getContentResolver(),
                                            "hide_secure_folder_flag", !Boolean.valueOf(newValue) ? 1 : 0,
                                            0, "secure");

                                    // SHOW_SECURE_FOLDER is set to OFF for personaID whatever
                                    // newValue is.
                                    CommonUtils.updateKnoxSettingsDb(getApplicationContext(),
                                            String.valueOf(personaID), "SHOW_SECURE_FOLDER",
                                            "OFF");

                                    SurveyLogging.insertLog(getApplicationContext(),
                                            "com.sec.knox.containeragent2", "SFHD", 0);
                                } catch (SecurityException | NoSuchMethodException
                                        | IllegalAccessException | IllegalArgumentException
                                        | InvocationTargetException | ClassNotFoundException e) {
                                    // Reflection failures are only printed; any write that
                                    // completed before the failing call stays in place.
                                    e.printStackTrace();
                                }

                            }
                        }, 100);
                        dialogInf.dismiss();
                        finish();
                    }
                });
        mAlertBuilder.setNegativeButton(getResources().getString(android.R.string.cancel)
                .toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInf, int which) {
                dialogInf.dismiss();
                finish();
            }
        });

        mAlertDialog = mAlertBuilder.create();
        // A touch outside, like the back key, cancels the dialog and runs the cancel listener
        // below.
        mAlertDialog.setCanceledOnTouchOutside(true);

        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel clears mAlertDialog and closes the activity, the same end result as the
                // cancel button.
                mAlertDialog.dismiss();
                mAlertDialog = null;
                finish();
            }
        });
        mAlertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        mAlertDialog = null;
        super.onDestroy();
    }
}
