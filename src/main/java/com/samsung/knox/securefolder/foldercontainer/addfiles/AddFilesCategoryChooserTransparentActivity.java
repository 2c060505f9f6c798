/*
 * Runs as a transparent full-screen step that launches a multi-select file picker for the owner
 * user, turns the picker's result into a list of source file paths and broadcasts it under the
 * start_addfiles action, restricted to holders of the START_ADDFILES permission. The category
 * arrives as the requestCode extra in onCreate or, if the instance is reused, in onNewIntent.
 * startPicker uses it as the request code, so onActivityResult can tell how to read the result. A
 * failure, a cancel or an unknown code broadcasts a null path list instead, and the activity
 * finishes after each broadcast.
 */
package com.samsung.knox.securefolder.foldercontainer.addfiles;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.reflection.ActivityReflection;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.knox.securefolder.switcher.FileInfo;
import com.samsung.knox.securefolder.switcher.FileShareUtil;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A transparent activity starting from AddFilesCategoryChooserFragment,
 * which receives the result of the picker and process it
 */


public class AddFilesCategoryChooserTransparentActivity extends FragmentActivity {
    /**
     * Values 1 to 5 match AddFilesCategoryChooserFragment's PICK_ constants, which it sends in the
     * requestCode extra.
     */
    public static final int REQUEST_CODE_PICK_MULTI_PICTURE = 1;
    public static final int REQUEST_CODE_PICK_MULTI_VIDEO = 2;
    public static final int REQUEST_CODE_PICK_MULTI_AUDIO = 3;
    public static final int REQUEST_CODE_PICK_MULTI_DOC = 4;
    public static final int REQUEST_CODE_PICK_MULTI_MYFILES = 5;
    private static final String TAG = "SF_" + AddFilesCategoryChooserTransparentActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");

        CommonUtils.setOrientation(this);

        Window w = getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The value is -1 when the extra is absent, which startPicker treats as unknown and
        // answers with a null broadcast.
        int reqCode = getIntent().getIntExtra("requestCode",-1);
        startPicker(reqCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the new category here and launches a fresh picker.
        int reqCode = intent.getIntExtra("requestCode",-1);
        startPicker(reqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Anything but RESULT_OK with data, such as a cancelled pick, ends in a null-path
        // broadcast.
        if (resultCode == RESULT_OK && data!=null) {
            //broadcast the selected file paths
            String path;
            ArrayList<String> srcPaths = new ArrayList();
            switch (requestCode) {
                case REQUEST_CODE_PICK_MULTI_PICTURE:
                case REQUEST_CODE_PICK_MULTI_VIDEO:
                    // Gallery pickers return content Uris in selectedItems; each Uri is rewritten
                    // by insertUserInfoToUri and resolved to a FileInfo for its source path.
                    ArrayList<Uri> uriList = data.getParcelableArrayListExtra("selectedItems");
                    if (uriList == null){
                        finishAddFilesActivity();
                        return;
                    }
                    for (Uri uri : uriList) {
                        FileInfo fInfo = null;
                        uri = insertUserInfoToUri(uri);
                        fInfo = FileShareUtil.getFileInfoFromUri(this,uri);
                        // One unresolvable Uri abandons the whole batch, dropping paths already
                        // collected, and broadcasts null.
                        if (fInfo == null){
                            finishAddFilesActivity();
                            return;
                        }
                        path = fInfo.getSrcFilePath();
                        Log.i(TAG,String.valueOf(path));
                        // Null or empty paths are skipped, so the list can end up shorter than the
                        // selection, or empty.
                        if ((path != null) && (path.length() > 0)) {
                            srcPaths.add(path);
                        }
                    }
                    break;
                case REQUEST_CODE_PICK_MULTI_AUDIO:
                case REQUEST_CODE_PICK_MULTI_DOC:
                case REQUEST_CODE_PICK_MULTI_MYFILES:
                    final String FILE = "FILE";
                    // Contains the file path list of selected files
                    String[] filePaths = data.getStringArrayExtra(FILE);
                    if (filePaths == null){
                        finishAddFilesActivity();
                        return;
                    }
                    // The picker's path array is copied into a mutable list as is, without
                    // checking individual entries.
                    srcPaths = new ArrayList(Arrays.asList(filePaths));
                    break;
                default:
                    // An unmatched request code broadcasts the empty list created above, not null.
                    break;
            }
            startAddFilesActivity(srcPaths);
        }
        else
        {
           finishAddFilesActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including the one after startAddFilesActivity's finish(), so
        // a successful pick is followed by a second broadcast with a null list.
        finishAddFilesActivity();
    }

    /**
     * Only receivers holding START_ADDFILES get the broadcast; the activity finishes right after
     * sending it.
     */
    private  void startAddFilesActivity(ArrayList<String> srcPaths) {
        Intent intent = new Intent("com.samsung.knox.securefolder.start_addfiles");
        intent.putStringArrayListExtra("srcPaths",srcPaths);
        Log.d(TAG, "startAddFilesActivity_srcPaths" + srcPaths);
        sendBroadcast(intent,"com.samsung.knox.securefolder.START_ADDFILES");
        finish();
    }

    /**
     * Uses the same action as a result but a null srcPaths extra, to report that nothing was
     * picked.
     */
    private void finishAddFilesActivity(){
        Intent intent = new Intent("com.samsung.knox.securefolder.start_addfiles");
        intent.putStringArrayListExtra("srcPaths",null);
        sendBroadcast(intent,"com.samsung.knox.securefolder.START_ADDFILES");
        finish();
    }
    private Uri insertUserInfoToUri(Uri uri)
    {
        if (!uri.toString().contains("0@"))
        {
            StringBuilder str_uri = new StringBuilder(uri.toString());
            str_uri.insert(10, "0@");
            uri = Uri.parse(str_uri.toString());
        }
        return uri;
    }

    /**
     * Rebuilds the fragment's picker intents for codes 1 to 5 and launches them as SEM_OWNER, so
     * the result comes back to this activity's onActivityResult under the same code. A missing or
     * unknown code, or any launch exception, ends in a null broadcast and finish.
     */
    private void startPicker(int reqCode)
    {
        Intent intent = null;
        try {
            switch (reqCode){
                case REQUEST_CODE_PICK_MULTI_PICTURE:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                    intent.putExtra("multi-pick",true);
                    intent.putExtra("DocumentsUIPolicy",1);
                    break;
                case REQUEST_CODE_PICK_MULTI_VIDEO:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                    intent.putExtra("multi-pick",true);
                    intent.putExtra("DocumentsUIPolicy",1);
                    break;
                case REQUEST_CODE_PICK_MULTI_AUDIO:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE",4);
                    break;
                case REQUEST_CODE_PICK_MULTI_DOC:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE",5);
                    break;
                case REQUEST_CODE_PICK_MULTI_MYFILES:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("file_display","forwardable");
                    intent.putExtra("CONTENT_TYPE","*/*");
                    break;
                default:
                    finishAddFilesActivity();
                    return;
            }
            ActivityReflection.startActivityForResultAsUser(this, intent, reqCode, UserHandleWrapper.SEM_OWNER);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException|IllegalArgumentException | InvocationTargetException | ActivityNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            finishAddFilesActivity();
        }

    }
}
