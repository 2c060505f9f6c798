/*
 * Shows a confirmation before an app is launched: a themed alert with a message and a checkbox.
 * Its OK button saves the checkbox state to preferences and asks the hosting activity, acting as a
 * BaseController, to launch the stored intent. createAndShow puts the intent in a static field
 * before showing, so the OK handler launches whichever intent was set last. isActive keeps a
 * second copy from opening under the same tag while one is already showing.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;

public class AddAppLaunchDialog extends DialogFragment {

    private static final String sFragmentTag = "AppLaunchDialog";
    /**
     * Shared by all instances. createAndShow sets it and the OK handler reads it, so it is not
     * kept in the fragment's arguments.
     */
    private static Intent mIntent;
    private BaseController mBaseController;
    private static final String TAG = "[Folder]." + AddAppLaunchDialog.class.getSimpleName();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                android.R.style.Theme_DeviceDefault_DayNight));

        AlertDialog dialog = builder.create();
        dialog.setMessage(activity.getString(R.string.alert_dialog_message));

        View layout = activity.getLayoutInflater().inflate(R.layout.checkbox_view, null);
        dialog.setView(layout);

        // The host activity must implement BaseController; otherwise this cast throws
        // ClassCastException.
        mBaseController = (BaseController) activity;

        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.dont_show_again);

        // On OK, the checkbox state is saved under the key addAppsAgreement in folderPref, and
        // then the launch is requested. No negative button is set, so closing the dialog any other
        // way launches nothing.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.alert_dialog_btn_ok), (dialog1, which) -> {
            PrefsUtils.savePreference(getActivity(), "folderPref", "addAppsAgreement", checkBox.isChecked());
            mBaseController.requestAppLaunch(mIntent);
        });
        return dialog;
    }

    /**
     * True only when a fragment with this tag exists, is a DialogFragment, and its dialog is
     * currently showing. A null manager counts as inactive.
     */
    public static boolean isActive(FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        Fragment dialogFragment = manager.findFragmentByTag(sFragmentTag);
        if (!(dialogFragment instanceof DialogFragment)) {
            return false;
        }

        Dialog dialog = ((DialogFragment) dialogFragment).getDialog();
        return dialog != null && dialog.isShowing();
    }

    public static void createAndShow(FragmentManager fm, Intent intent) {

        if (isActive(fm)) {
            return;
        }
        mIntent = intent;
        AddAppLaunchDialog dialog = new AddAppLaunchDialog();
        dialog.show(fm, sFragmentTag);
    }

    /**
     * Dismisses the tagged dialog if there is one and adds its removal to the given transaction.
     * Committing ft is left to the caller.
     */
    public static void dismiss(FragmentTransaction ft, FragmentManager fm) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(sFragmentTag);
        if (dialog != null) {
            dialog.dismiss();
            ft.remove(dialog);
        }
    }
}
