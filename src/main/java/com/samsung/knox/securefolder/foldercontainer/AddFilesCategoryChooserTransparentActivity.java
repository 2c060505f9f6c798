/*
 * Full-screen helper activity that runs the file-manager pickers in desktop mode. onCreate reads
 * the category from the requestCode extra and starts the matching picker as the owner user, for a
 * result on this activity. onActivityResult turns the selection into a list of file paths. The
 * outcome goes back to AddFilesCategoryChooserActivity as a start_addfiles broadcast guarded by
 * the START_ADDFILES permission. Success sends a path list, while a cancel or any failure sends a
 * null list. Every exit path finishes this activity.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.reflection.ActivityReflection;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.UserHandle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;

import com.samsung.knox.securefolder.switcher.FileInfo;
import com.samsung.knox.securefolder.switcher.FileShareUtil;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

public class AddFilesCategoryChooserTransparentActivity extends FragmentActivity {
    /**
     * These have the same values as the fragment's PICK_ constants, so the requestCode extra
     * serves directly as the category.
     */
    public static final int REQUEST_CODE_PICK_MULTI_PICTURE = 1;
    public static final int REQUEST_CODE_PICK_MULTI_VIDEO = 2;
    public static final int REQUEST_CODE_PICK_MULTI_AUDIO = 3;
    public static final int REQUEST_CODE_PICK_MULTI_DOC = 4;
    public static final int REQUEST_CODE_PICK_MULTI_MYFILES = 5;

    private static final String TAG = AddFilesCategoryChooserTransparentActivity.class.getSimpleName();

    /**
     * Broadcasts a null path list, which makes AddFilesCategoryChooserActivity finish without
     * starting AddFilesActivity, then finishes this activity.
     */
    private void finishAddFilesActivity() {
        Intent finishAddFilesIntent = new Intent("com.samsung.knox.securefolder.start_addfiles");
        ArrayList<String> paths = null;
        finishAddFilesIntent.putStringArrayListExtra("srcPaths", paths);
        sendBroadcast(finishAddFilesIntent, "com.samsung.knox.securefolder.START_ADDFILES");
        AddFilesCategoryChooserTransparentActivity.this.finish();
    }

    private Uri insertUserInfoToUri(Uri uri) {
        String uriStr = uri.toString();
        if (uriStr.contains("0@")) {
            return uri;
        }
        StringBuilder builder = new StringBuilder(uri.toString());
        builder.insert(10, "0@");
        return Uri.parse(builder.toString());
    }

    /**
     * Uses the same action and permission as the failure broadcast but carries the collected
     * paths, which the chooser activity forwards to AddFilesActivity.
     */
    private void startAddFilesActivity(ArrayList<String> paths) {
        Intent addFilesIntent = new Intent("com.samsung.knox.securefolder.start_addfiles");
        addFilesIntent.putStringArrayListExtra("srcPaths", paths);
        Log.d(TAG, "startAddFilesActivity_srcPaths" +paths);
        sendBroadcast(addFilesIntent, "com.samsung.knox.securefolder.START_ADDFILES");
        AddFilesCategoryChooserTransparentActivity.this.finish();
    }

    private void startPicker(int category) {
        // For a category outside 1 to 5, including the -1 default from onCreate, no case matches
        // and intent is still null when it is passed on.
        Intent intent = null;
        try {
            switch (category) {
                case REQUEST_CODE_PICK_MULTI_PICTURE:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                    intent.putExtra("multi-pick", true);
                    intent.putExtra("DocumentsUIPolicy",1);
                    break;
                case REQUEST_CODE_PICK_MULTI_VIDEO:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                    intent.putExtra("multi-pick", true);
                    intent.putExtra("DocumentsUIPolicy",1);
                    break;
                case REQUEST_CODE_PICK_MULTI_AUDIO:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE", 4);
                    break;
                case REQUEST_CODE_PICK_MULTI_DOC:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE", 5);
                    break;
                case REQUEST_CODE_PICK_MULTI_MYFILES:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("file_display", "forwardable");
                    intent.putExtra("CONTENT_TYPE", "*/*");
                    break;
            }

            // The category doubles as the request code, which onActivityResult switches on.
            ActivityReflection.startActivityForResultAsUser(this, intent, category, UserHandleWrapper.SEM_OWNER);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ActivityNotFoundException ex) {
            Log.e(TAG, "Exception : " + ex.getMessage());
            // A launch failure reports a null path list, so the chooser activity finishes as well.
            finishAddFilesActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK without data is handled like a cancel.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            switch (requestCode) {
                case REQUEST_CODE_PICK_MULTI_PICTURE:
                case REQUEST_CODE_PICK_MULTI_VIDEO:
                    ArrayList<Parcelable> uriList = data.getParcelableArrayListExtra("selectedItems");
                    // A missing uri list, or any single uri that cannot be resolved below,
                    // abandons the whole selection and reports a null path list.
                    if (uriList == null) {
                        finishAddFilesActivity();
                        return;
                    }

                    for (Parcelable uriObj : uriList) {
                        // Each uri gets 0@ inserted before FileShareUtil.getFileInfoFromUri
                        // resolves it. Null or empty source paths are skipped without failing, so
                        // the list can end up shorter than the selection, or even empty.
                        Uri uri = insertUserInfoToUri((Uri) uriObj);
                        FileInfo fileInfo = FileShareUtil.getFileInfoFromUri(this, uri);
                        if (fileInfo == null) {
                            finishAddFilesActivity();
                            return;
                        }
                        String srcFilePath = fileInfo.getSrcFilePath();
                        Log.i(TAG, String.valueOf(srcFilePath));
                        if (srcFilePath != null && srcFilePath.length() > 0) {
                            paths.add(srcFilePath);
                        }
                    }
                    break;
                case REQUEST_CODE_PICK_MULTI_AUDIO:
                case REQUEST_CODE_PICK_MULTI_DOC:
                case REQUEST_CODE_PICK_MULTI_MYFILES:
                    String[] files = data.getStringArrayExtra("FILE");
                    if (files == null) {
                        finishAddFilesActivity();
                        return;
                    }
                    // File-manager results already carry paths, which are copied as they are.
                    paths = new ArrayList<String>(Arrays.asList(files));
                    break;
            }

            // An empty list still counts as success and is broadcast, unlike a null one. An
            // unmatched request code also ends here with an empty list.
            startAddFilesActivity(paths);
        } else {
            finishAddFilesActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setOrientation(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // The category comes from the extra the dialog put on the intent, or -1 when it is absent.
        int requestCode = intent.getIntExtra("requestCode", -1);
        startPicker(requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the null-path broadcast on every destroy, even after a successful pick has already
        // sent its paths. The chooser activity therefore receives a finish request however this
        // activity ends.
        finishAddFilesActivity();
    }
}
