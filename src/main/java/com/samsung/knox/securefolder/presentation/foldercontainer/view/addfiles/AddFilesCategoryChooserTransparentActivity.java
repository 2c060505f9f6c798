/*
 * Runs a full-screen, UI-less step that opens a media or file picker for the request code it was
 * started or re-delivered with, turns the picked items into file-system paths, and hands them on
 * in a permission-guarded broadcast. Both onCreate and onNewIntent go through startPicker, and the
 * picker's answer comes back to onActivityResult. Picture and video picks arrive as a URI list
 * that FileShareUtil resolves to paths. Audio, document and general picks arrive either as
 * ClipData URIs that are queried through the content resolver or as a plain path array, depending
 * on which picker interface MoveUtils reports. Every result path ends in one of the two broadcast
 * helpers, and both of them finish the activity.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addfiles;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.switcher.FileInfo;
import com.samsung.knox.securefolder.switcher.FileShareUtil;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AddFilesCategoryChooserTransparentActivity extends FragmentActivity {

    private static final String TAG = "SF_" + AddFilesCategoryChooserTransparentActivity.class.getSimpleName();
    /**
     * These codes serve both as the value of the "requestCode" extra the caller sets and as the
     * code startPicker hands to the picker, so onActivityResult can tell which branch to parse.
     */
    public static final int REQUEST_CODE_PICK_MULTI_PICTURE = 1;
    public static final int REQUEST_CODE_PICK_MULTI_VIDEO = 2;
    public static final int REQUEST_CODE_PICK_MULTI_AUDIO = 3;
    public static final int REQUEST_CODE_PICK_MULTI_DOC = 4;
    public static final int REQUEST_CODE_PICK_MULTI_MYFILES = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");

        CommonUtils.setOrientation(this);

        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A missing extra yields -1, which matches no case in startPicker.
        startPicker(getIntent().getIntExtra("requestCode", -1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-delivery to an existing instance restarts the picker with the new intent's code
        // rather than the code from getIntent().
        startPicker(intent.getIntExtra("requestCode", -1));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // If a branch finds nothing, this stays empty, and an empty list (not null) is broadcast.
        ArrayList<String> filePath = new ArrayList<>();
        // A cancelled picker or a null result goes straight to the null-path broadcast.
        if (resultCode == Activity.RESULT_OK && result != null) {
            if (requestCode == REQUEST_CODE_PICK_MULTI_PICTURE || requestCode == REQUEST_CODE_PICK_MULTI_VIDEO) {

                // The gallery returns its picks in the "selectedItems" extra, and a missing list
                // aborts the whole add.
                ArrayList<Uri> uriList = result.getParcelableArrayListExtra("selectedItems");
                if (uriList == null) {
                    finishAddFilesActivity();
                    return;
                }

                for (Uri uri : uriList) {
                    uri = insertUserInfoToUri(uri);

                    FileInfo fileInfo = FileShareUtil.getFileInfoFromUri(this, uri);
                    // One unresolvable URI abandons the whole batch, including paths already
                    // collected from earlier items.
                    if (fileInfo == null) {
                        finishAddFilesActivity();
                        return;
                    }

                    String srcPath = fileInfo.getSrcFilePath();
                    Log.i(TAG, String.valueOf(srcPath));

                    // Null or empty source paths are skipped rather than broadcast.
                    if (srcPath != null && srcPath.length() > 0) {
                        filePath.add((srcPath));
                    }
                }
            } else if (requestCode == REQUEST_CODE_PICK_MULTI_AUDIO || requestCode == REQUEST_CODE_PICK_MULTI_DOC || requestCode == REQUEST_CODE_PICK_MULTI_MYFILES) {

                if (MoveUtils.isMyFilesPickerInterfaceChanged()) {
                    String path = "";
                    if (result != null) {
                        ClipData data = result.getClipData();
                        // A single pick may come only through getData(), so wrapping it in
                        // ClipData lets one loop handle one item or many.
                        if (data == null && result.getData() != null) {
                            data = ClipData.newRawUri("", result.getData());
                        }
                        int itemCount = data != null ? data.getItemCount() : 0;
                        for (int i = 0; i < itemCount; i++) {
                            Uri uri = data.getItemAt(i).getUri();
                            Log.d(TAG, "Received uri: " + uri.toString());
                            // Only URIs whose authority equals the My Files provider are queried
                            // for its "_path" column, and all others fall back to MediaStore's
                            // DATA column.
                            boolean isMyFilesURI = "com.sec.android.app.myfiles.FileProvider".equals(uri.getHost());
                            path = getFilePathFromResolver(uri, isMyFilesURI);
                            if(path != null) {
                                filePath.add(path);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "Older MyFiles interface");
                    // The older interface returns paths directly in the "FILE" string array, and a
                    // null or empty array leaves filePath empty.
                    String [] filePathArray = result.getStringArrayExtra("FILE");
                    if(filePathArray != null && filePathArray.length != 0) {
                        filePath = new ArrayList<>(Arrays.asList(filePathArray));
                    }
                }
            }
        } else {
            finishAddFilesActivity();
            return;
        }

        startAddFilesActivity(filePath);
    }

    /**
     * Queries the URI and reads the path column from the first row. It returns null when the
     * resolver gives no cursor; otherwise it returns the string read, or the initial empty string
     * when no row is read or an exception is caught.
     */
    private String getFilePathFromResolver(Uri uri, boolean isMyFilesUri) {
        String resultPath = new String();
        Cursor cursor = null;

        try {
            if (isMyFilesUri) {
                // The projection asks the My Files provider for its own "_path" column alongside
                // display name and size.
                String[] proj = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, "_path"};
                cursor = getContentResolver().query(uri, proj, null, null, null);
            } else {
                cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null, null);
            }
            if (cursor == null) {
                return null;
            }
            int index = isMyFilesUri ? cursor.getColumnIndex("_path") : cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (cursor.getCount() < 0) {
                Log.d(TAG, "DB query returned empty cursor");
            } else if (cursor.moveToFirst()) {
                Log.d(TAG, "file path from cursor : " + DatabaseUtils.dumpCursorToString(cursor));
                resultPath = cursor.getString(index);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception while fetching file uris from db" + e.getMessage());
        } finally {
            // Closing in finally also covers the case where reading the column throws after the
            // cursor was opened.
            if (cursor != null)
                cursor.close();
        }
        return resultPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destruction always sends the null-path broadcast, so after startAddFilesActivity has
        // finished the activity, a second broadcast with null srcPaths follows the one that
        // carried paths.
        finishAddFilesActivity();
    }

    private void startAddFilesActivity(ArrayList<String> filePath) {
        Intent intent = new Intent("com.samsung.knox.securefolder.start_addfiles");
        intent.putStringArrayListExtra("srcPaths", filePath);
        Log.d(TAG, "startAddFilesActivity_srcPaths" + filePath);
        // Because a permission name is passed, only receivers holding that permission get the
        // broadcast.
        sendBroadcast(intent, "com.samsung.knox.securefolder.START_ADDFILES");
        finish();
    }

    private void finishAddFilesActivity() {
        Intent intent = new Intent("com.samsung.knox.securefolder.start_addfiles");
        // A null srcPaths extra tells receivers that nothing was picked, while
        // startAddFilesActivity uses the same action and permission to send a list.
        intent.putStringArrayListExtra("srcPaths", null);
        sendBroadcast(intent, "com.samsung.knox.securefolder.START_ADDFILES");
        finish();
    }

    private Uri insertUserInfoToUri(Uri uri) {
        // If "0@" already appears anywhere in the string, the URI is returned unchanged, so the
        // prefix is never inserted twice.
        if (uri.toString().contains("0@")) {
            return uri;
        }

        StringBuilder uriStringBuilder = new StringBuilder(uri.toString());
        uriStringBuilder.insert(10, "0@");
        return Uri.parse(uriStringBuilder.toString());
    }

    private void startPicker(int requestcode) {
        try {
            Intent intent = null;

            // The picture and video cases target the gallery package with ACTION_GET_CONTENT and
            // multi-pick. The other three use the My Files multiple-pick action, with category
            // extras for audio and documents and a wildcard content type for all files.
            switch (requestcode) {
                case REQUEST_CODE_PICK_MULTI_PICTURE:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    intent.putExtra("multi-pick", true);
                    intent.putExtra("DocumentsUIPolicy", 1);

                    break;
                case REQUEST_CODE_PICK_MULTI_VIDEO:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    intent.putExtra("multi-pick", true);
                    intent.putExtra("DocumentsUIPolicy", 1);
                    break;
                case REQUEST_CODE_PICK_MULTI_AUDIO:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE", 4);
                    intent.putExtra("EXCLUDE_CLOUD", true);
                    break;
                case REQUEST_CODE_PICK_MULTI_DOC:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE", 5);
                    intent.putExtra("EXCLUDE_CLOUD", true);
                    break;
                case REQUEST_CODE_PICK_MULTI_MYFILES:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("CONTENT_TYPE", "*/*");
                    intent.putExtra("EXCLUDE_CLOUD", true);
                    break;
            }

            // Under Robolectric unit tests no picker is launched, so the activity receives no
            // result.
            if (!TestHelper.isRoboUnitTest()) {
                AmWrapper.startActivityForResultAsUser(this, intent, requestcode, 0);
            }

        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            finishAddFilesActivity();
        }
    }
}
