/*
 * Asks the user to confirm putting one app to sleep. createAndShow stores the app in the static
 * mItem and then shows the dialog, so the last app passed in is the one acted on. On OK, onClick
 * queries the AppFreezer content provider for rows with that package. For each row it sets extras
 * to 1 and broadcasts an applocker policy trigger naming the package. Cancel or dismissal does
 * nothing, and exceptions are only logged.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.knox.securefolder.presentation.foldercontainer.util.BlurUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;

import java.util.ArrayList;

public class PutToSleepAppConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String sFragmentTag = "PutToSleepConfirm";

    private static final Uri PUT_TO_SLEEP_URI = Uri.parse("content://com.samsung.android.sm/AppFreezer");
    private static final String TAG = "PutToSleepConfirmDialog";
    /**
     * Static, so it is shared by every instance and outlives the fragment; it must be set before
     * the dialog is shown.
     */
    private static KnoxAppInfo mItem = null;

    static void createAndShow(Activity activity,KnoxAppInfo item) {
        mItem = item;
        new PutToSleepAppConfirmationDialog().show(activity.getFragmentManager(), sFragmentTag);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Both buttons use this listener, so only the positive button with an app set does any
        // work.
        if (which == DialogInterface.BUTTON_POSITIVE && mItem != null) {
            Log.d(TAG, "Request Put to sleep... : " + mItem.getPkgName());
            String[] projection = {"extras"};
            String[] selectionArgs = {mItem.getPkgName()};
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(PUT_TO_SLEEP_URI, projection,
                        "package_name = ?", selectionArgs, null);
                if (cursor != null) {
                    // Update and broadcast run once per matching row; with no rows nothing
                    // changes, and with two rows both happen twice.
                    while (cursor.moveToNext()) {
                        ContentValues values = new ContentValues();
                        values.put( "extras", "1");
                        getActivity().getContentResolver().update(PUT_TO_SLEEP_URI, values,
                                "package_name = ?", selectionArgs);
                        // Broadcast the applocker policy trigger for this package.
                        ArrayList<String> packages = new ArrayList<>();
                        packages.add(mItem.getPkgName());
                        Intent intent = new Intent("com.samsung.android.server.am" +
                                ".ACTION_UI_TRIGGER_POLICY");
                        intent.putExtra("POLICY_NAME", "applocker");
                        intent.putExtra("PACKAGE_NAME", packages);
                        getActivity().sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            } finally {
                // Closed in finally so the cursor is released even when the update or broadcast
                // throws.
                if(cursor != null){
                    cursor.close();
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                .setMessage(R.string.quickoptions_put_to_sleep_alert)
                .setPositiveButton(R.string.alert_dialog_btn_ok, this)
                .setNegativeButton(R.string.text_cancel, this);
        final Dialog dialog = builder.create();
        // Blurs what lies behind the dialog window before it is returned for display.
        BlurUtils.blurByWindowManager(true, dialog.getWindow());
        return dialog;
    }
}
