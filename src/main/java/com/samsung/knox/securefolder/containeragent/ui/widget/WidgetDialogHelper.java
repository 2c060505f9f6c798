/*
 * Activity launched from the widget's add-apps button that resolves the Secure Folder user and
 * then opens AppChooserActivity in that user. onCreate stores the user id in mCurrentUserId, which
 * every later step reads. showDialogForAddApps uses the device's CSC country code and a stored
 * per-user flag to decide whether a notice dialog must be acknowledged first. The dialog's OK
 * button saves the checkbox choice and launches the chooser, and its dismiss listener finishes the
 * activity.
 */
package com.samsung.knox.securefolder.containeragent.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.reflection.ContextReflection;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.os.reflection.UserHandleReflection;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.foldercontainer.addapps.AppChooserActivity;

import java.lang.reflect.InvocationTargetException;

public class WidgetDialogHelper extends Activity {

    private static final String TAG = "WidgetDialogHelper";
    private static final String USER_ID = "userid";
    private Context mContext;
    private int mCurrentUserId;
    private AlertDialog mAlertDialog = null;
    private PersonaAdapter mAdapter;


    /**
     * 0 is the user id kept if the lookup in onCreate throws before assigning one.
     */
    public WidgetDialogHelper() {
        mCurrentUserId = 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAdapter = PersonaAdapter.getInstance(mContext);
        try {
            int secureFolderId = mAdapter.getSecureFolderId();
            // When the adapter returns an id that is not a Secure Folder id, mCurrentUserId falls
            // back to 0, and the chooser is later started for user 0.
            if (SemPersonaManager.isSecureFolderId(secureFolderId)) {
                mCurrentUserId = secureFolderId;
            } else {
                Log.d(TAG, "fail to get PersonaManager");
                mCurrentUserId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.samsung.knox.securefolder.rcpcomponents.move.util.Log.e(TAG,"Current UserID" +mCurrentUserId);
        // Called directly from onCreate, so the chooser can start and this activity finish before
        // it is ever resumed.
        showDialogForAddApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showDialogForAddApps() {
        try {

            final String cscCountryCode = SemSystemProperties.get("ro.csc.country_code");
            // Only the four exact strings China, CHINA, CHN and JP take the dialog path; the match
            // is case-sensitive, so a value such as china goes straight to the chooser.
            if (cscCountryCode.equals("China") || cscCountryCode.equals("CHINA")
                    || cscCountryCode.equals("CHN") || cscCountryCode.equals("JP")) {

                // The stored per-user flag is read as do-not-show-again: false shows the dialog,
                // true skips straight to the chooser. The OK button writes this same flag from the
                // checkbox.
                boolean doNotShowAgain =  mAdapter.isShowAlert(mCurrentUserId);
                com.samsung.knox.securefolder.rcpcomponents.move.util.Log.e(TAG,"doNotShowAgain" +doNotShowAgain);
                if(!doNotShowAgain) {
                    createAlertDialog();
                }
                else {
                    showAppChooserActivity();
                }
            } else {
                showAppChooserActivity();
            }
        } catch (IllegalAccessException | IllegalArgumentException
                | NoSuchMethodException | SecurityException
                | InvocationTargetException | ClassNotFoundException e) {
            // Reflection failures are only logged; no chooser is started on this path.
            com.samsung.knox.securefolder.rcpcomponents.move.util.Log.e(TAG, "Exception : " + e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void showAppChooserActivity() throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, InstantiationException, IllegalAccessException {
        Intent intent = new Intent(mContext, AppChooserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The user id travels both as the userid extra and as the target user of
        // startActivityAsUser.
        intent.putExtra(USER_ID, mCurrentUserId);
        UserHandle sfUserHandle = UserHandleReflection.getUserHandle(mCurrentUserId);
        ContextReflection.startActivityAsUser(mContext, intent, sfUserHandle);
        // Finishing here removes this helper, so only the chooser remains in the new task.
        finish();
    }

    private void createAlertDialog() {
        // Prevents stacking a second dialog while one is showing; the dismiss listener resets the
        // field to null so a later call can build a new one.
        if (mAlertDialog == null) {
            String mKnoxName = getString(R.string.app_name_b2c);
            mAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext,
                    android.R.style.Theme_DeviceDefault_Light)).create();
            mAlertDialog.setTitle(getString(R.string.alert_dialog_title));
            mAlertDialog.setMessage(getString(R.string.alert_dialog_message, mKnoxName));

            LayoutInflater inflater = getLayoutInflater();
            // Inflated with a null parent because the dialog owns the view; the checkbox inside it
            // supplies the do-not-show-again value.
            View layout = inflater.inflate(R.layout.checkbox_view, null);
            mAlertDialog.setView(layout);
            final CheckBox doNotShowAgain = (CheckBox) layout.findViewById(R.id.dont_show_again);

            mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.alert_dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // The checkbox state is saved before launching, so ticking it
                                // makes later taps in a matching country skip the dialog.
                                mAdapter.setShowAlert(mCurrentUserId, doNotShowAgain.isChecked());
                                showAppChooserActivity();
                            } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
                                    IllegalArgumentException | InvocationTargetException
                                    | ClassNotFoundException e) {
                                com.samsung.knox.securefolder.rcpcomponents.move.util.Log.e(TAG, "Exception : " + e.getMessage());

                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // Fires whenever the dialog closes, including a back-press cancel, so closing without
            // OK finishes the activity without launching the chooser.
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAlertDialog = null;
                    finish();
                }
            });
            mAlertDialog.show();
        }
    }

}
