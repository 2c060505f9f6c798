/*
 * Hosts the add-files category dialog and turns a finished pick into a launch of AddFilesActivity.
 * onCreate shows AddFilesCategoryChooserFragment, whose pickers report back in one of two ways:
 * through onActivityResult here, or in desktop mode through a broadcast from
 * AddFilesCategoryChooserTransparentActivity that StartAddFilesReceiver catches. Both paths start
 * AddFilesActivity with the NEW_TASK flag and the chosen items, then finish this activity. A
 * broadcast without paths only finishes it. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AddFilesCategoryChooserActivity extends FragmentActivity {
    /**
     * These have the same values as the fragment's PICK_ constants. The fragment starts its
     * pickers for a result on this activity, so each request code arrives here unchanged.
     */
    public static final int REQUEST_CODE_PICK_MULTI_PICTURE = 1;
    public static final int REQUEST_CODE_PICK_MULTI_VIDEO = 2;
    public static final int REQUEST_CODE_PICK_MULTI_AUDIO = 3;
    public static final int REQUEST_CODE_PICK_MULTI_DOC = 4;
    public static final int REQUEST_CODE_PICK_MULTI_MYFILES = 5;

    private static final String TAG = AddFilesCategoryChooserActivity.class.getSimpleName();
    /**
     * Set only when onCreate shows the dialog on a fresh start. After a recreation it stays null,
     * and onActivityResult then skips the dismiss.
     */
    private AddFilesCategoryChooserFragment frag;
    public DesktopModeHelper mDesktopModeHelper;
    private BroadcastReceiver StartAddFilesReceiver;

    /**
     * Used by the receiver for a broadcast that carries paths. The srcPaths extra name matches the
     * one onActivityResult uses for file-manager picks.
     */
    private void startAddFilesActivity(ArrayList<String> paths) {
        Intent addFilesIntent = new Intent(AddFilesCategoryChooserActivity.this, AddFilesActivity.class);
        addFilesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addFilesIntent.putStringArrayListExtra("srcPaths", paths);
        startActivity(addFilesIntent);
        AddFilesCategoryChooserActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or RESULT_OK without data, leaves both the activity and the dialog as
        // they are.
        if (!(resultCode == RESULT_OK && data != null)) {
            return;
        }

        // Dismissing the dialog also fires the dismiss listener the fragment set in onResume,
        // which schedules a delayed finish of this activity.
        if (frag != null) {
            frag.dismiss();
        }

        Intent addFilesIntent = new Intent(AddFilesCategoryChooserActivity.this, AddFilesActivity.class);
        addFilesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        switch (requestCode) {
            case REQUEST_CODE_PICK_MULTI_PICTURE:
            case REQUEST_CODE_PICK_MULTI_VIDEO:
                // Gallery picks arrive as a parcelable uri list plus a cloud flag that defaults to
                // false. Both are forwarded unchanged.
                boolean cloudIncluded = data.getBooleanExtra("cloud_included", false);
                ArrayList<Parcelable> uriList = data.getParcelableArrayListExtra("selectedItems");
                addFilesIntent.putParcelableArrayListExtra("uriList", uriList);
                addFilesIntent.putExtra("cloud_included", cloudIncluded);
                break;
            case REQUEST_CODE_PICK_MULTI_AUDIO:
            case REQUEST_CODE_PICK_MULTI_DOC:
            case REQUEST_CODE_PICK_MULTI_MYFILES:
                // File-manager picks arrive as a string array under FILE. It is copied into an
                // ArrayList because the outgoing extra is put as a string list.
                String[] files = data.getStringArrayExtra("FILE");
                ArrayList<String> paths = new ArrayList<String>(Arrays.asList(files));
                addFilesIntent.putStringArrayListExtra("srcPaths", paths);
                break;
        }

        startActivity(addFilesIntent);
        AddFilesCategoryChooserActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_files_category_chooser);
        CommonUtils.setOrientation(this);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        );

        // Skipped on recreation, because the fragment manager restores a dialog fragment that was
        // already shown.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            frag = AddFilesCategoryChooserFragment.getInstance();
            frag.show(fm, "cat_chooser");
        }

        StartAddFilesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Broadcasts from the transparent activity end here. A path list starts
                // AddFilesActivity, while a null list (a cancel or a failure over there) only
                // finishes this activity.
                if (intent.getAction().equals("com.samsung.knox.securefolder.start_addfiles")) {
                    ArrayList<String> paths = intent.getStringArrayListExtra("srcPaths");
                    if (paths != null) {
                        startAddFilesActivity(paths);
                    } else {
                        AddFilesCategoryChooserActivity.this.finish();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.samsung.knox.securefolder.start_addfiles");
        // Because of the permission argument, only broadcasts from senders holding START_ADDFILES
        // are delivered to this receiver.
        registerReceiver(StartAddFilesReceiver, intentFilter, "com.samsung.knox.securefolder.START_ADDFILES", null);
        Log.d(TAG, "register StartAddFilesReceiver");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset keep a repeated onDestroy from unregistering the receiver
        // twice.
        if (StartAddFilesReceiver != null) {
            unregisterReceiver(StartAddFilesReceiver);
            StartAddFilesReceiver = null;
            Log.d(TAG, "unregister StartAddFilesReceiver");
        }
    }
}
