/*
 * Asks the user to confirm disabling one app and uses the app's label as the title. createAndShow
 * passes the package and label through the fragment arguments and stores a follow-up Runnable in a
 * static field. onCreate subscribes the injected presenter with the package, so the injection in
 * onAttach must happen first. A button click is forwarded to the presenter; on a positive click
 * the presenter runs the disable use case, which calls back onPositiveClick to broadcast a
 * refresh. After a button close or a cancel, the stored Runnable runs once on the UI thread and is
 * then cleared.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.KnoxAppInfo;

import javax.inject.Inject;

public class DisableAppConfirmationDialog extends DialogFragment
        implements DialogInterface.OnClickListener, DisableAppConfirmationDialogPresenter.View {

    private static final String sFragmentTag = "DisableAppConfirm";
    /**
     * Shared across instances. Non-null while a shown dialog still owes its follow-up action,
     * which dismissIfNeeded uses to decide whether to dismiss.
     */
    private static Runnable sPostRunnable;

    /**
     * Set by a button click so that onDismiss runs the follow-up only for button closes; a cancel
     * runs it from onCancel instead.
     */
    private boolean mClicked = false;
    private String mPackage;
    private String mPackageLabel;

    @Inject
    DisableAppConfirmationDialogPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so mPresenter is set by the time onCreate passes
        // it to setPresenter.
        SFApplication.getFolderActivityComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments that createAndShow sets; if no arguments bundle was set,
        // getArguments() returns null and this line throws.
        mPackage = getArguments().getString("package");
        mPackageLabel = getArguments().getString("label");

        mClicked = false;
        setPresenter(mPresenter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(mPackageLabel);
        builder.setPositiveButton(R.string.button_disable_alert_dialog, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.setMessage(getString(R.string.disable_message_sf));
        return builder.create();
    }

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

    /**
     * Dismisses only when no follow-up is pending and returns true. Returns false and leaves the
     * dialog alone while a Runnable is still waiting.
     */
    public static boolean dismissIfNeeded(FragmentManager fm) {
        if (sPostRunnable == null) {
            dismiss(fm.beginTransaction(), fm);
            return true;
        }
        return false;
    }

    public static void dismiss(FragmentTransaction ft, FragmentManager fm) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(sFragmentTag);
        if (dialog != null) {
            dialog.dismiss();
            ft.remove(dialog);
        }
    }

    public static void createAndShow(KnoxAppInfo appInfo, FragmentManager fm, Runnable runnable) {

        // A null appInfo, or a dialog that is already showing, is ignored; in that case the
        // previously stored runnable is kept.
        if (isActive(fm) || appInfo == null) {
            return;
        }
        String pkgName = appInfo.getPkgName();
        String label = appInfo.getName();

        DisableAppConfirmationDialog dialog = new DisableAppConfirmationDialog();

        Bundle bundle = new Bundle();
        bundle.putString("package", pkgName);
        bundle.putString("label", label);
        dialog.setArguments(bundle);

        dialog.show(fm, sFragmentTag);

        sPostRunnable = runnable;
    }

    /**
     * After a button click, the follow-up runs once the dialog has closed.
     */
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mClicked) {
            checkAndExecuteRunnable();
        }
    }

    /**
     * The presenter receives the button first, and the flag is then set so that the dismiss that
     * follows runs the follow-up.
     */
    public void onClick(DialogInterface dialog, int which) {
        mPresenter.onClick(which);
        mClicked = true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or an outside tap also runs the follow-up, with no click needed.
        checkAndExecuteRunnable();
    }

    /**
     * Clearing the field after posting makes the runnable run at most once. The fragment must
     * still be attached, because getActivity() is dereferenced here.
     */
    private void checkAndExecuteRunnable() {
        if (sPostRunnable != null) {
            getActivity().runOnUiThread(sPostRunnable);
            sPostRunnable = null;
        }
    }


    @Override
    public void setPresenter(DisableAppConfirmationDialogPresenter disableAppConfirmationDialogPresenter) {
        // Subscribing with mPackage lets the presenter check for it; a null package makes
        // subscribe throw IllegalArgumentException.
        disableAppConfirmationDialogPresenter.subscribe(this, mPackage);
    }

    @Override
    public void onPositiveClick() {
        // Runs when the use case reports completion. The refresh request goes out through
        // LocalBroadcastManager, so it stays within this app's process.
        Intent intent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
        intent.putExtra("flag", 1);
        intent.putExtra("REFRESH_TARGET", 2);
        LocalBroadcastManager.getInstance(SFApplication.getAppContext()).sendBroadcast(intent);
    }
}
