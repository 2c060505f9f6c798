/*
 * Asks the user to confirm hiding a list of apps, which are shown with their icons inside the
 * dialog. The list and the post-action callback live in static fields that createAndShow sets and
 * that onCreateDialog, onClick and onDismiss read. onCreateDialog fills the custom layout, sizes
 * the list to fit every row, and picks a singular or plural message. On the positive button the
 * apps are hidden on a background AsyncTask, which then sends a refresh broadcast. onDismiss posts
 * the callback once, only if a button was pressed.
 */
package com.samsung.knox.securefolder.foldercontainer.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.AppState;
import com.samsung.knox.securefolder.foldercontainer.DeviceProfile;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HideAppConfirmationDialog extends DialogFragment
        implements DialogInterface.OnClickListener {
    private static final String sFragmentTag = "HideAppConfirm";
    /**
     * Shared by all instances; cleared after it runs once in onDismiss.
     */
    private static Runnable sPostRunnable = null;
    private static final String TAG = HideAppConfirmationDialog.class.getSimpleName();

    private boolean mClicked = false;

    /**
     * Static, so a recreated fragment still sees the list; the latest createAndShow wins. Nothing
     * here resets it to null, so dismissIfNeeded acts only before any list has been set.
     */
    private static List<KnoxAppInfo> kListHideApps;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mClicked = false;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.hide_app_dialog_theme);
        builder.setPositiveButton(R.string.bnr_secure_folder_backup_hide_button, this);
        builder.setNegativeButton(R.string.cancel, this);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.hide_app_dialog, null);
        ListView mHideAppsListView = (ListView) dialogView.findViewById(R.id.listView_hide_app);
        TextView hideAppTextView = (TextView) dialogView.findViewById(R.id.text_hide_app);
        CommonUtils.setMaxFontScale(getContext(), hideAppTextView);
        builder.setView(dialogView);

        // With a null or empty list the list view gets no adapter and the text keeps whatever the
        // layout sets.
        if (kListHideApps != null && kListHideApps.size() != 0) {
            AppListAdapter adapterHideApps = new AppListAdapter(activity, kListHideApps);
            mHideAppsListView.setAdapter(adapterHideApps);
            // Sets a fixed height that fits every row, measured through the adapter just set.
            adjustHeightofListViewEditApps(mHideAppsListView);
            // Both messages take the same add_apps string; only the wording for one app versus
            // several differs.
            if (kListHideApps.size() == 1) {
                hideAppTextView.setText(String.format(activity.getString(R.string.dialog_hide_message_single_app),
                        activity.getString(R.string.add_apps)));
            } else {
                hideAppTextView.setText(String.format(activity.getString(R.string.dialog_hide_message_multiple_apps),
                        activity.getString(R.string.add_apps)));
            }
        }

        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.hide_app_dialog_background);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Moves the dialog window vertically by a dimension resource through its layout params.
        params.y = getContext().getResources().getDimensionPixelSize(R.dimen.hide_app_dialog_margin_bottom);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting shape background for buttons
        if (DeviceProfile.isEnabledShowBtnBg) {
            getDialog().findViewById(android.R.id.button1)
                    .setBackgroundResource(R.drawable.show_button_shape_background);

            getDialog().findViewById(android.R.id.button2)
                    .setBackgroundResource(R.drawable.show_button_shape_background);
        }
    }

    public static boolean isActive(FragmentManager fm) {
        if (fm != null) {
            Fragment dialog = fm.findFragmentByTag(sFragmentTag);
            if (dialog instanceof DialogFragment) {
                Dialog d = ((DialogFragment) dialog).getDialog();
                if (d != null && d.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean dismissIfNeeded(FragmentManager fm) {
        if (kListHideApps == null) {
            FragmentTransaction ft = fm.beginTransaction();
            dismiss(ft, fm);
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
        // A null list or a dialog already showing makes this a no-op, leaving the earlier list and
        // callback in place.
        if (!isActive(fm) && list != null) {
            HideAppConfirmationDialog dialog = new HideAppConfirmationDialog();
            dialog.show(fm, sFragmentTag);
            // Assigned after show(), which only commits a fragment transaction; onCreateDialog
            // runs later, when that transaction executes, so it sees this list.
            kListHideApps = list;
            sPostRunnable = postExecuteCallback;
        }
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.mClicked && sPostRunnable != null) {
            new Handler().post(sPostRunnable);
            sPostRunnable = null;
        }
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the negative button only marks the click.
        if (whichButton == -1) {
            final Activity activity = getActivity();
            AsyncTask<Void, Integer, Void> hideAppTask = new AsyncTask<Void, Integer, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Hides a copy of the list's current entries, so the model works on a
                        // separate list from the shared static one.
                        AppState.getInstance().getModel().hideApps(new ArrayList<KnoxAppInfo>(kListHideApps));
                        Intent refreshIntent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                        refreshIntent.putExtra("flag", 1);
                        refreshIntent.putExtra("REFRESH_TARGET", 2);
                        // Sent only if hideApps returns normally; an exception skips the broadcast
                        // and is logged.
                        activity.sendBroadcast(refreshIntent);
                    } catch (Exception e) {
                        Log.d(TAG, "disableUninstall error. ", e);
                    }
                    return null;
                }
            };
            // Runs off the main thread; the dialog can be dismissed, and the callback posted,
            // before the hiding finishes.
            hideAppTask.execute();
        }
        this.mClicked = true;
    }

    /**
     * Builds each row through the adapter without a recycled view, measures it with unspecified
     * size (measure(0, 0)) to get its natural height, and adds the dividers between rows, e.g. 3
     * rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
     */
    public static void adjustHeightofListViewEditApps(ListView HideAppListViewItem) {
        AppListAdapter mEditAppAdapter = (AppListAdapter) HideAppListViewItem.getAdapter();
        // The adapter must be an AppListAdapter or the cast fails; when there is no adapter the
        // height is left unchanged.
        if (mEditAppAdapter != null) {

            int totalHeight = 0;
            int i = 0;
            ViewGroup mEditAppViewGroup = HideAppListViewItem;
            while (i < mEditAppAdapter.getCount()) {
                View listItem = mEditAppAdapter.getView(i, null, mEditAppViewGroup);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                i++;
            }

            ViewGroup.LayoutParams params = HideAppListViewItem.getLayoutParams();
            // Dividers sit only between rows, so there are count − 1 of them.
            params.height = totalHeight + (HideAppListViewItem.getDividerHeight() * (mEditAppAdapter.getCount() - 1));
            HideAppListViewItem.setLayoutParams(params);
            // Asks for a new layout pass so the new height takes effect.
            HideAppListViewItem.requestLayout();
        }
    }
}
