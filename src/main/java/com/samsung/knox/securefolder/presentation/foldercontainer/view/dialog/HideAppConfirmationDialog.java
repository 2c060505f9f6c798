/*
 * Shows the apps about to be hidden and asks the user to confirm. createAndShow stores the list
 * and an after-callback in static fields and shows a new fragment under a fixed tag. onCreate
 * subscribes the injected presenter with that static list, and onCreateDialog builds the list view
 * from it. Both buttons go to the presenter through onClick and set mClicked; on the positive
 * button the presenter hides the apps and then calls onPositiveClick, which broadcasts a refresh.
 * After any click, onDismiss posts the stored callback to the main thread once.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.samsung.knox.securefolder.common.util.FontScaleHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * Confirms hiding the selected apps; on confirmation the presenter hides them and the home screen
 * is told to refresh. The list is held statically, so a recreated dialog shows the list that
 * createAndShow stored last.
 */
public class HideAppConfirmationDialog extends DialogFragment
        implements DialogInterface.OnClickListener, HideAppConfirmationDialogPresenter.View {

    /**
     * The tag that isActive, dismiss and createAndShow use to find the shown instance.
     */
    private static final String sFragmentTag = "HideAppConfirm";
    /**
     * Run once after a dismissal that followed a button click, then cleared.
     */
    private static Runnable sPostRunnable;
    private static List<KnoxAppInfo> sListHideApps;

    /**
     * Set by either button, so a dismissal without a click, such as a back press, skips the
     * callback.
     */
    private boolean mClicked = false;

    @Inject
    HideAppConfirmationDialogPresenter mPresenter;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection comes before super.onAttach, so mPresenter exists by the time onCreate uses
        // it.
        SFApplication.getFolderActivityComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClicked = false;
        // Subscribes with the static list. The presenter copies it, so later changes to
        // sListHideApps don't reach this presenter.
        setPresenter(mPresenter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.bnr_secure_folder_backup_hide_button, this);
        builder.setNegativeButton(R.string.cancel, this);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.hide_app_dialog, null);
        ListView hideAppsListView = dialogView.findViewById(R.id.listView_hide_app);
        TextView hideAppTextView = dialogView.findViewById(R.id.text_hide_app);
        FontScaleHelper.setMaxFontScale(activity, hideAppTextView);
        builder.setView(dialogView);
        // With a null or empty list, the dialog still shows its buttons but no rows and keeps the
        // layout's default text.
        if (sListHideApps != null && !sListHideApps.isEmpty()) {
            hideAppsListView.setAdapter(new AppListAdapter(activity, sListHideApps));
            adjustHeightOfListView(hideAppsListView);
            // Picks the single or multiple message by list size and fills its placeholder with the
            // add-apps label.
            hideAppTextView.setText(String.format(activity.getString(sListHideApps.size() == 1
                            ? R.string.dialog_hide_message_single_app : R.string.dialog_hide_message_multiple_apps),
                    activity.getString(R.string.add_apps)));
        }
        return builder.create();
    }

    public static boolean isActive(FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        Fragment dialogFragment = manager.findFragmentByTag(sFragmentTag);
        // The instanceof test also rejects a null lookup result.
        if (!(dialogFragment instanceof DialogFragment)) {
            return false;
        }
        Dialog dialog = ((DialogFragment) dialogFragment).getDialog();
        // A fragment that exists but whose dialog is not showing counts as inactive.
        return dialog != null && dialog.isShowing();
    }

    public static boolean dismissIfNeeded(FragmentManager fm) {
        // When no list was ever stored, any fragment under the tag is dismissed; the return value
        // tells whether that branch ran.
        if (sListHideApps == null) {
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

    public static void createAndShow(List<KnoxAppInfo> list, FragmentManager fm, Runnable postExecuteCallback) {
        // A request made while the dialog is showing, or one with a null list, is dropped, and the
        // stored list and callback keep their earlier values.
        if (isActive(fm) || list == null) {
            return;
        }
        sListHideApps = list;
        sPostRunnable = postExecuteCallback;
        new HideAppConfirmationDialog().show(fm, sFragmentTag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mClicked && sPostRunnable != null) {
            // Posting rather than calling directly makes the callback run on a later main-loop
            // pass, after onDismiss returns.
            new Handler(Looper.getMainLooper()).post(sPostRunnable);
            sPostRunnable = null;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mPresenter.onClick(which);
        // Set after the presenter call; onDismiss reads it.
        mClicked = true;
    }

    @Override
    public void setPresenter(HideAppConfirmationDialogPresenter presenter) {
        presenter.subscribe(this, sListHideApps);
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
        intent.putExtra("flag", 1);
        intent.putExtra("REFRESH_TARGET", 2);
        // LocalBroadcastManager delivers this only to receivers inside this process.
        LocalBroadcastManager.getInstance(SFApplication.getAppContext()).sendBroadcast(intent);
    }

    /** Sizes the list to show every row without scrolling. */
    private static void adjustHeightOfListView(ListView listView) {
        AppListAdapter adapter = (AppListAdapter) listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // A measure spec of 0 is unspecified in both directions, which gives each row its
            // natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example, 3 rows of 100px with 2px
        // dividers give 304.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
