package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.samsung.knox.securefolder.R;

/**
 * The network and confirmation dialogs that the backup, restore and storage screens share. A
 * dialog is asked for by type; the positive button reports action 1 and the negative one action 2
 * to the listener the showing screen set. Types: 1 flight mode, 2 mobile data off, 3 roaming
 * confirmation, 4 roaming disabled, 5 data limit, 7 no signal, 9 network failure, 10 restore apps,
 * 12 install the memo/note app, 13 calendar permission, 14 failure with feedback. A "title"/"Title"
 * or "msg" in args replaces the type's own text.
 */
public class DialogManager {

    public interface DialogListener {
        void onAction(int dialogType, int action);
    }

    private static DialogListener sListener;
    private static AlertDialog sDialog;

    public static void setListener(DialogListener listener) {
        sListener = listener;
    }

    public static void showDialogByID(Context context, int dialogType, Bundle args) {
        cancelDialog();
        int[] text = textOf(dialogType);
        String title = args == null ? null : args.getString("title", args.getString("Title"));
        String msg = args == null ? null : args.getString("msg");
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title != null ? title : context.getString(text[0]))
                .setMessage(msg != null ? msg : context.getString(text[1]))
                .setPositiveButton(text[2], (dialog, which) -> onAction(dialogType, 1));
        if (text[3] != 0) {
            builder.setNegativeButton(text[3], (dialog, which) -> onAction(dialogType, 2));
        }
        builder.setOnCancelListener(dialog -> onAction(dialogType, 2));
        sDialog = builder.show();
    }

    public static void cancelDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }

    private static void onAction(int dialogType, int action) {
        sDialog = null;
        if (sListener != null) {
            sListener.onAction(dialogType, action);
        }
    }

    /** Title, message, positive and negative (0: none) button texts of a dialog type. */
    private static int[] textOf(int dialogType) {
        switch (dialogType) {
            case 1:
                return new int[]{R.string.bnr_dialog_flight_mode_title, R.string.bnr_dialog_flight_mode_msg, android.R.string.ok, android.R.string.cancel};
            case 2:
                return new int[]{R.string.bnr_dialog_mobile_data_off_title, R.string.bnr_dialog_mobile_data_off_msg, android.R.string.ok, android.R.string.cancel};
            case 3:
                return new int[]{R.string.bnr_dialog_roaming_title, R.string.bnr_dialog_roaming_msg, android.R.string.ok, android.R.string.cancel};
            case 4:
                return new int[]{R.string.bnr_dialog_roaming_disabled_title, R.string.bnr_dialog_roaming_disabled_msg, android.R.string.ok, android.R.string.cancel};
            case 5:
                return new int[]{R.string.bnr_dialog_data_limit_title, R.string.bnr_dialog_data_limit_msg, android.R.string.ok, 0};
            case 7:
                return new int[]{R.string.bnr_dialog_no_signal_title, R.string.bnr_dialog_no_signal_msg, android.R.string.ok, 0};
            case 10:
                return new int[]{R.string.bnr_dialog_restore_apps_title, R.string.bnr_dialog_restore_apps_msg, android.R.string.ok, android.R.string.cancel};
            case 12:
                return new int[]{R.string.bnr_dialog_install_app_title, R.string.bnr_dialog_install_app_msg, android.R.string.ok, android.R.string.cancel};
            case 13:
                return new int[]{R.string.bnr_dialog_calendar_title, R.string.bnr_dialog_calendar_msg, android.R.string.ok, android.R.string.cancel};
            case 14:
                return new int[]{R.string.bnr_dialog_failed_title, R.string.bnr_dialog_failed_msg, android.R.string.ok, android.R.string.cancel};
            default:
                return new int[]{R.string.bnr_dialog_network_title, R.string.bnr_dialog_network_msg, android.R.string.ok, 0};
        }
    }
}
