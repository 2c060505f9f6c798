/*
 * Shows a category chooser fragment and forwards the files picked in one category to
 * AddFilesActivity, then finishes. Picture and video picks come back as content URIs with a cloud
 * flag, while audio, document and my-files picks come back as path arrays. A permission-guarded
 * broadcast receiver can also start AddFilesActivity directly with a path list. It is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.samsung.knox.securefolder.foldercontainer.addfiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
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

    private static final String TAG = AddFilesCategoryChooserActivity.class.getSimpleName();
    /**
     * onActivityResult groups these codes: 1 and 2 return URI lists, and 3 to 5 return path
     * arrays.
     */
    public static final int REQUEST_CODE_PICK_MULTI_PICTURE = 1;
    public static final int REQUEST_CODE_PICK_MULTI_VIDEO = 2;
    public static final int REQUEST_CODE_PICK_MULTI_AUDIO = 3;
    public static final int REQUEST_CODE_PICK_MULTI_DOC = 4;
    public static final int REQUEST_CODE_PICK_MULTI_MYFILES = 5;
    private BroadcastReceiver StartAddFilesReceiver;
    public DesktopModeHelper mDesktopModeHelper;
    private AddFilesCategoryChooserFragment frag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_files_category_chooser);

        CommonUtils.setOrientation(this);
        Window w = this.getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        // Only on a fresh start; after recreation frag stays null, so onActivityResult skips the
        // dismiss.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            frag = AddFilesCategoryChooserFragment.getInstance();
            frag.show(fm, "cat_chooser");
        }

        StartAddFilesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A matching broadcast without "srcPaths" just closes this activity.
                if (intent != null && intent.getAction()
                        .equals("com.samsung.knox.securefolder.start_addfiles")) {
                    ArrayList<String> srcPaths = intent.getStringArrayListExtra("srcPaths");
                    if (srcPaths != null) {
                        startAddFilesActivity(srcPaths);
                    } else {
                        finish();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.samsung.knox.securefolder.start_addfiles");
        // Only broadcasts from senders holding the given permission reach this receiver.
        registerReceiver(StartAddFilesReceiver, filter
                , "com.samsung.knox.securefolder.START_ADDFILES", null);
        Log.d(TAG, "register StartAddFilesReceiver");

        CommonUtils.setInDisplayCutoutMode(w);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or picks without data leave the chooser open.
        if (resultCode == RESULT_OK && data != null) {
            if (frag != null) {
                frag.dismiss();
            }

            Intent addFilesActivityIntent = new Intent(this, AddFilesActivity.class);
            // NEW_TASK is required because this activity finishes right after launching.
            addFilesActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            switch (requestCode) {
                case REQUEST_CODE_PICK_MULTI_PICTURE:
                case REQUEST_CODE_PICK_MULTI_VIDEO: {
                    boolean hasCloudFiles = data.getBooleanExtra("cloud_included", false);
                    ArrayList<Uri> uriList = data.getParcelableArrayListExtra("selectedItems");
                    addFilesActivityIntent.putParcelableArrayListExtra("uriList", uriList);
                    addFilesActivityIntent.putExtra("cloud_included", hasCloudFiles);
                    break;
                }
                case REQUEST_CODE_PICK_MULTI_AUDIO:
                case REQUEST_CODE_PICK_MULTI_DOC:
                case REQUEST_CODE_PICK_MULTI_MYFILES: {
                    String[] filePaths = data.getStringArrayExtra("FILE");
                    // Copied into an ArrayList because the intent extra needs that type.
                    ArrayList<String> srcPaths = new ArrayList<>(Arrays.asList(filePaths));
                    addFilesActivityIntent.putStringArrayListExtra("srcPaths", srcPaths);
                    break;
                }
                // An unknown request code still starts AddFilesActivity, but with no source
                // extras.
                default:
                    break;
            }
            startActivity(addFilesActivityIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check together with clearing the field makes the unregister run at most once.
        if (StartAddFilesReceiver != null) {
            unregisterReceiver(StartAddFilesReceiver);
            StartAddFilesReceiver = null;
            Log.d(TAG, "unregister StartAddFilesReceiver");
        }
    }

    /**
     * Called from the receiver with a non-null path list; replaces this activity with
     * AddFilesActivity.
     */
    private void startAddFilesActivity(ArrayList<String> srcPaths) {
        Intent addFilesActivityIntent = new Intent(this, AddFilesActivity.class);
        addFilesActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addFilesActivityIntent.putStringArrayListExtra("srcPaths", srcPaths);
        startActivity(addFilesActivityIntent);
        finish();
    }
}
