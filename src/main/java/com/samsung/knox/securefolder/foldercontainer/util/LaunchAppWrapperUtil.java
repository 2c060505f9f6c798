/*
 * Starts a folder app's launcher activity, and may ask the user to confirm first. For packages on
 * the China store list, on devices whose CSC country code is one of four listed values,
 * PersonaAdapter's per-user setting decides whether the dialog appears. The dialog and the clicked
 * app are kept in FolderContainer fields, which are cleared on dismiss, so only one dialog can be
 * open at a time. Confirming with OK saves the don't-show-again choice and then launches the same
 * intent that the direct path uses.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SemSystemProperties;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.foldercontainer.FolderContainer;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.DvfsUtil;

import java.util.Arrays;

public class LaunchAppWrapperUtil {
    private static final String TAG = LaunchAppWrapperUtil.class.getSimpleName();

    public LaunchAppWrapperUtil() {
    }

    public static void launchApp(final FolderContainer folderContainer,
                                              View v, final KnoxAppInfo appInfo)
            throws IllegalAccessException,
            NoSuchFieldException, ClassNotFoundException {
        try {
            boolean doNotShowDialog = true;
            if (Arrays.asList(SemPersonaManagerReflection.getChinaStorePackages()).contains(appInfo.getPkgName())) {
                String cscCountryCode = SemSystemProperties.get("ro.csc.country_code");
                if (cscCountryCode.equals("China") || cscCountryCode.equals("CHINA") || cscCountryCode.equals("CHN") || cscCountryCode.equals("JP")) {
                    // The dialog is shown only when isShowAlert returns false for the current
                    // user; every other case launches directly.
                    doNotShowDialog = PersonaAdapter.getInstance(folderContainer).isShowAlert(folderContainer.mCurrentUserId);
                }
            }
            if (!doNotShowDialog) {
                createAlertDialog(folderContainer, appInfo);
            } else {
                // An explicit MAIN/LAUNCHER intent for the stored activity, started in its own
                // task and reset if that task already exists; DvfsUtil.acquireAppLaunch is called
                // with it just before startActivity.
                Intent mIntent = new Intent();
                ComponentName cName = new ComponentName(appInfo.mPkgName, appInfo.activityName);
                mIntent.setComponent(cName);
                mIntent.setAction(Intent.ACTION_MAIN);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                new DvfsUtil(folderContainer).acquireAppLaunch(mIntent);
                folderContainer.startActivity(mIntent);
            }
        }catch(IllegalAccessException | IllegalArgumentException | NoSuchMethodException | SecurityException | ClassNotFoundException e){
            // Reflection failures are only logged, so the tap then does nothing visible.
            Log.e(TAG, "Exception launchApp() " + Log.getStackTraceString(e));
        }
    }

    public static void createAlertDialog(final FolderContainer activity, final KnoxAppInfo appInfo) {
        // While a dialog is open the field is non-null, so further taps are ignored until it is
        // dismissed.
        if (activity.mAlertDialogForAppLaunch == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light));
            final AlertDialog alertDialog = builder.create();
            // Stored before show() so that a call made while the dialog is open finds it.
            activity.mAlertDialogForAppLaunch = alertDialog;
            alertDialog.setTitle(activity.getString(R.string.alert_dialog_title));
            String mKnoxName = activity.getString(R.string.app_name_b2c);
            alertDialog.setMessage(activity.getString(R.string.alert_dialog_message, mKnoxName));

            View view = activity.getLayoutInflater().inflate(R.layout.checkbox_view, null);
            alertDialog.setView(view);

            final CheckBox doNotShowAgain = (CheckBox) view.findViewById(R.id.dont_show_again);

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.alert_dialog_btn_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                       // The checkbox state is saved for the current user before launching, so a
                       // later launchApp call reads it through isShowAlert.
                       PersonaAdapter.getInstance(activity).setShowAlert(activity.mCurrentUserId,doNotShowAgain.isChecked());
                        Intent mIntent = new Intent();
                        ComponentName cName = new ComponentName(appInfo.mPkgName, appInfo.activityName);
                        mIntent.setComponent(cName);
                        mIntent.setAction(Intent.ACTION_MAIN);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        new DvfsUtil(activity).acquireAppLaunch(mIntent);
                        activity.startActivity(mIntent);
                    }catch(NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException e){
                        Log.e(TAG, "Exception createAlertDialog() " + Log.getStackTraceString(e));
                    }
                }
            });

            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing both fields on any dismissal, OK or cancel, lets the next tap build
                    // a fresh dialog.
                    activity.mAlertDialogForAppLaunch = null;
                    activity.mClickedAppInfo = null;
                }
            });

            alertDialog.show();
            activity.mClickedAppInfo = appInfo;
        }
    }
}
