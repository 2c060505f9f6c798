/*
 * Shows the category chooser dialog and turns a picker's result into a launch of AddFilesActivity.
 * On first creation, onCreate shows AddFilesCategoryChooserFragment. It also registers a
 * permission-guarded receiver for a start action that carries source paths, and onDestroy
 * unregisters it. onActivityResult handles picker results in two ways. Document, audio and
 * file-manager picks become a list of path strings, read either from result URIs through the
 * content resolver or from a string array extra. Picture and video picks pass their URIs and a
 * cloud flag straight through. Each successful hand-off starts AddFilesActivity in a new task and
 * then finishes this activity.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addfiles;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AddFilesCategoryChooserActivity extends FragmentActivity {

    private static final String TAG = AddFilesCategoryChooserActivity.class.getSimpleName();
    /**
     * Assigned only on first creation; after a recreation it stays null, so onActivityResult skips
     * the dismiss.
     */
    private AddFilesCategoryChooserFragment frag;
    /**
     * These request codes are also used by the fragment as cell view ids and picker request codes;
     * the values 3 to 5 equal the fragment's PICK_MULTI_* constants.
     */
    public static final int REQUEST_CODE_PICK_MULTI_PICTURE = 1;
    public static final int REQUEST_CODE_PICK_MULTI_VIDEO = 2;
    public static final int REQUEST_CODE_PICK_MULTI_AUDIO = 3;
    public static final int REQUEST_CODE_PICK_MULTI_DOC = 4;
    public static final int REQUEST_CODE_PICK_MULTI_MYFILES = 5;
    private BroadcastReceiver StartAddFilesReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_files_category_chooser);
        CommonUtils.setOrientation(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        FragmentManager fm = null;
        // After a recreation the fragment manager restores the dialog itself, so showing it again
        // would add a second copy.
        if (savedInstanceState == null) {
            fm = getSupportFragmentManager();
            frag = AddFilesCategoryChooserFragment.getInstance();
            frag.show(fm, "cat_chooser");
        }

        StartAddFilesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // A broadcast carrying "srcPaths" skips the dialog and starts AddFilesActivity
                // directly; without that extra the chooser simply closes.
                if (intent.getAction().equals("com.samsung.knox.securefolder.start_addfiles")) {
                    ArrayList<String> pathList = intent.getStringArrayListExtra("srcPaths");
                    if (pathList != null) {
                        startAddFilesActivity(pathList);
                    } else {
                        finish();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter("com.samsung.knox.securefolder.start_addfiles");
        // Delivery requires the sender to hold the named permission, so only senders that hold it
        // can drive this receiver.
        registerReceiver(StartAddFilesReceiver, filter, "com.samsung.knox.securefolder.START_ADDFILES", null);
        Log.d(TAG, "register StartAddFilesReceiver");

        CommonUtils.setInDisplayCutoutMode(window);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result returns early, which leaves the dialog and this
        // activity as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (frag != null) {
            frag.dismiss();
        }

        Intent intent = new Intent(this, AddFilesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        switch (requestCode) {
            case REQUEST_CODE_PICK_MULTI_DOC:
            case REQUEST_CODE_PICK_MULTI_AUDIO:
            case REQUEST_CODE_PICK_MULTI_MYFILES: {
                ArrayList<String> paths = new ArrayList<String>();
                // The picker reports results in one of two formats; MoveUtils decides which one
                // this code expects.
                if (MoveUtils.isMyFilesPickerInterfaceChanged()) {
                    if (data != null) {
                        ClipData clipData = data.getClipData();
                        // A single selection can arrive as getData with no ClipData; wrapping it
                        // lets one loop handle both cases, for example one picked item gives a
                        // count of 1.
                        if (clipData == null && data.getData() != null) {
                            clipData = ClipData.newRawUri("", data.getData());
                        }
                        int count = clipData != null ? clipData.getItemCount() : 0;
                        for (int i = 0; i < count; i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            if (uri != null) {
                                Log.d(TAG, "Received uri: " + uri.toString());
                                // The URI host selects the projection and the path column used by
                                // getFilePathFromResolver.
                                String path = getFilePathFromResolver(uri, "com.sec.android.app.myfiles.FileProvider".equals(uri.getHost()));
                                if (path != null)
                                    paths.add(path);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "Older MyFiles interface");
                    String[] pathArray = data.getStringArrayExtra("FILE");
                    // A null or empty array leaves paths as an empty list, which is still attached
                    // as "srcPaths".
                    if (pathArray != null && pathArray.length != 0)
                        paths = new ArrayList<>(Arrays.asList(pathArray));
                }

                intent.putStringArrayListExtra("srcPaths", paths);
            }
            break;
            case REQUEST_CODE_PICK_MULTI_PICTURE:
            case REQUEST_CODE_PICK_MULTI_VIDEO: {
                // Defaults to false when the picker leaves the extra out.
                boolean cloudFilesSelected = data.getBooleanExtra("cloud_included", false);
                ArrayList<Uri> uris = data.getParcelableArrayListExtra("selectedItems");
                intent.putParcelableArrayListExtra("uriList", uris);
                intent.putExtra("cloud_included", cloudFilesSelected);
            }
            break;
        }

        // Reached by every RESULT_OK result that has data, after the extras for the matched
        // request code are attached.
        startActivity(intent);
        finish();
    }

    /**
     * Queries the URI for its first row. For the file-manager provider it asks for three columns
     * and reads "_path"; otherwise it asks for all columns and reads "_data". It returns null when
     * the resolver gives no cursor, and an empty string when there is no row or the query throws.
     */
    private String getFilePathFromResolver(Uri uri, boolean myFiles) {
        Cursor cursor = null;
        String[] proj;
        String imgPath = new String();
        try {
            if (myFiles) {
                proj = new String[] { "_display_name", "_size", "_path" };
                cursor = getApplicationContext().getContentResolver().query(uri, proj, null, null, null);
            } else {
                cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
            }
            if (cursor == null) {
                return null;
            }

            // The MyFiles provider exposes the path as "_path", other providers as "_data"
            int idx = myFiles ? cursor.getColumnIndex("_path") : cursor.getColumnIndex("_data");
            if (cursor.getCount() < 0) {
                Log.d(TAG, "DB query returned empty cursor");
                return imgPath;
            }
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                Log.d(TAG, "file path from cursor : " + DatabaseUtils.dumpCursorToString(cursor));
                imgPath = cursor.getString(idx);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception while fetching file uris from db" + e.getMessage());
        } finally {
            // Runs on every exit, including the early returns, so the cursor is released.
            if (cursor != null)
                cursor.close();
        }
        return imgPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (StartAddFilesReceiver != null) {
            unregisterReceiver(StartAddFilesReceiver);
            // Nulling the field makes a repeated onDestroy skip the unregister.
            StartAddFilesReceiver = null;
            Log.d(TAG, "unregister StartAddFilesReceiver");
        }
    }

    /**
     * Starts AddFilesActivity the same way onActivityResult does, using paths received by
     * broadcast.
     */
    private void startAddFilesActivity(ArrayList<String> pathList) {
        Intent intent = new Intent(this, AddFilesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("srcPaths", pathList);

        startActivity(intent);

        finish();
    }
}
