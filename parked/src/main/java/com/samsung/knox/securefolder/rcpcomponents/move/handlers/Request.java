/*
 * Builds a file move or copy request between containers from a Bundle, checks it, and prepares
 * parallel per-index lists for the move. The constructor reads the bundle and sets the container
 * IDs so at least one is 0. isValidate runs container, URI and session checks before
 * generatePaths. generatePaths may replace the path lists, either from a content-resolver query
 * (when a URI was given) or from two files read one path per line (when isFileCreated is set). It
 * then fills the translated destination list and the cloud flags. Callers must record sizes and
 * directory flags through setFileInfo, index by index, before getFileInfo can read that index.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PathTranslator;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Request {
    private static final String CLASS_ADDFILESACTIVITY = "AddFilesActivity";
    public static final String CLASS_ALIVEPRIVACY = "aliveprivacy";

    private static final String PATH_STORAGE_SDCARD = "/storage/";
    private static final String PATH_EMULATED = "/storage/emulated/";
    private static final String PATH_STORAGE_EXTSD = "/storage/extSdCard";
    private static final String PATH_MNT_EXTSD = "/mnt/extSdCard";
    private static final String PATH_MNT_INTERNALSD = "/mnt/sdcard";
    private static final String PATH_STORAGE_USB = "/mnt/media_rw/";
    /**
     * A source entry that starts with this prefix is counted as cloud-only by isCloudFile and adds
     * to mCloudFileCnt.
     */
    private static final String CLOUD_ONLY_FLE_PREFIX = "CLOUD_ONLY/";

    /**
     * Has the same value as PATH_MNT_EXTSD and is the first prefix that changeExtSdPath tests.
     */
    private String EXT_SD_PATH = "/mnt/extSdCard";
    private String TAG = "FileOperationsHandler:Request";

    /**
     * Filled only by setFileInfo and read by getFileInfo at the same index as the path lists.
     */
    private List<Long> mFileSizes = new ArrayList<>();
    private List<Boolean> mIsDirectories = new ArrayList<>();
    /**
     * Stays null until generatePaths runs; after that it holds one flag per source path, at the
     * same index.
     */
    private List<Boolean> mIsCloud;

    // Container ID
    public int mSrcCId;
    public int mDstCId;

    /**
     * True only when the bundle holds an unlimitedMoveUri; in that case the path lists come from a
     * resolver query and not from the bundle.
     */
    private boolean mIsUnlimited;
    /**
     * When true, srcFilePath and destFilePath name files that list one path per line, and
     * generatePaths reads those files in place of the bundle lists.
     */
    private boolean mIsFileCreated;

    private Uri mUri;

    private String mSrcFile;
    private String mDstFile;

    private Context mContext;

    /**
     * Set to 0 when the bundle has no sessionId, and isValidate rejects 0.
     */
    public Long mSessionId;

    public int mCloudFileCnt;
    /**
     * Set to -1 when fileCount is missing; generatePaths replaces it with the real source list
     * size.
     */
    public int mTotalCnt;

    public List<String> mSrcFilePaths;
    public List<String> mDstFilePaths;
    /**
     * Destination paths after ext-SD remapping, PathTranslator resolution and mount-prefix
     * rewriting, at the same index as mSrcFilePaths.
     */
    public List<String> mTranslatedDstFilePaths;

    public String mTask;
    public boolean mIsMoveOperation;

    public boolean mIsMoveToPersonal = false;
    public boolean mIsCopyToSecureFolder = false;
    public boolean mIsAddFileActivity = false;
    public boolean mIsValidExternalSource = false; //To allow external source from specific application
    public boolean mIsSamsungNote = false;
    private boolean mIsGeneratedPath = false;
    private String mSrcClassName;

    public Request(Bundle inputData, Context context) {

        mTask = inputData.getString("task");
        mSrcCId = inputData.getInt("srcContainerId",-1);
        mDstCId = inputData.getInt("destContainerId",-1);
        mSrcFilePaths = inputData.getStringArrayList("srcFilePaths");
        mDstFilePaths = inputData.getStringArrayList("destFilePaths");
        mUri = inputData.getParcelable("unlimitedMoveUri");
        mSessionId =  inputData.getLong("sessionId",0);
        mIsMoveOperation = inputData.getBoolean("mIsMoveOperation",false);
        mTotalCnt = inputData.getInt("fileCount",-1);
        mIsFileCreated = inputData.getBoolean("isFileCreated", false);
        mSrcFile =  inputData.getString("srcFilePath");
        mDstFile =  inputData.getString("destFilePath");
        mSrcClassName = inputData.getString("sourceClassName");
        mContext = context;

        if (mUri != null) {
            mIsUnlimited = true;
        }

        // A destination of 0 or a missing one (-1) means the move goes to the personal side. Any
        // other destination forces the source to 0; for example, srcContainerId 7 with
        // destContainerId 150 gives mSrcCId 0 and mDstCId 150.
        if (mDstCId == 0 || mDstCId == -1) {
            mDstCId = 0;
            mIsMoveToPersonal = true;
        } else {
            mSrcCId = 0;
        }

        // Replaces the bundle's mIsMoveOperation value: only the task string TASK_MOVE_FILES gives
        // true, and a null task gives false.
        mIsMoveOperation = "TASK_MOVE_FILES".equals(mTask);
        print();
    }

    public String getSrcClassName(){
        return mSrcClassName;
    }

    /**
     * The checks run in order and stop at the first failure, so generatePaths, which rewrites the
     * public path lists, only runs once the container, URI and session checks pass. Returns true
     * only when generatePaths returns 0.
     */
    public boolean isValidate() {
        Log.d(TAG, "checking Container ...");
        if (!MoveUtils.isContainerIdIsValid(mSrcCId, mDstCId, mContext)) {
            return false;
        }

        Log.d(TAG, "checking Callback ...");

        Log.d(TAG, "checking Unlimited option  ...");
        // Requires mIsUnlimited to match whether mUri is set.
        if (!((mUri == null && !mIsUnlimited)
                || (mUri != null && (mIsUnlimited)))) {
            return false;
        }

        Log.d(TAG, "checking Session ...");
        if (mSessionId == 0) {
            return false;
        }

        Log.d(TAG, "checking Paths ...");
        return generatePaths() >= 0;
    }

    public void print() {
        KnoxLog.d(TAG, "mSrcCId | " + mSrcCId + ", mDstCId | " + mDstCId);
        KnoxLog.d(TAG, "mIsMoveOperation | " + mIsMoveOperation + ", mIsUnlimited | " + mIsUnlimited + ", mIsFileCreated | " +mIsFileCreated);
        KnoxLog.d(TAG, "mTotalCnt | " + mTotalCnt + " , mCloudFileCnt | " + mCloudFileCnt);
        KnoxLog.d(TAG, "mIsMoveToPersonal | " + mIsMoveToPersonal + " , mIsCopyToSecureFolder | " + mIsCopyToSecureFolder +
        " , mIsAddFileActivity | " + mIsAddFileActivity + " , mIsSamsungNote | " + mIsSamsungNote);
        KnoxLog.d(TAG, "mUri | " + mUri);
        KnoxLog.d(TAG, "mSessionId | " + mSessionId);
        KnoxLog.d(TAG, "mSrcFilePaths | " + mSrcFilePaths);
        KnoxLog.d(TAG, "mDstFilePaths | " + mDstFilePaths);
        KnoxLog.d(TAG, "mSrcFile | " + mSrcFile);
        KnoxLog.d(TAG, "mDstFile | " + mDstFile);
        KnoxLog.d(TAG, "mTranslatedDstFilePaths | " + mTranslatedDstFilePaths);

    }

    /**
     * Returns 0 on success and a negative code on failure: -200 for an unknown URI, -201 or -202
     * for a null or empty source list, -203 for a null destination list, and -204 for an empty
     * destination list or a length mismatch.
     */
    private int generatePaths() {

        // For example, mDstCId 150 gives "/storage/emulated/150/Copy/", which is used to spot
        // copies into that folder.
        String DST_SHARED_PATH = String.format(Locale.ENGLISH, PATH_EMULATED + "%d/"
                + "Copy/",  mDstCId);

        // Want to regenerate mSrcFilePaths and mDstFilePaths.
        if (mIsUnlimited || mIsFileCreated) {
            // The lists from the bundle are cleared because the unlimited and file-created
            // branches replace them; a failed replacement leaves them empty or null, and the
            // checks below reject that.
            if (mSrcFilePaths != null) {
                mSrcFilePaths.clear();
            }

            if (mDstFilePaths != null) {
                mDstFilePaths.clear();
            }
        }

        if (mIsUnlimited) {
            Log.d(TAG, "generatePaths: mIsUnlimited case");
            if (!MoveUtils.UNLIMITED_SHARE_URI_FROM_GALLERY.equals(mUri) &&
                    !MoveUtils.UNLIMITED_SHARE_URI_FROM_MYFILES.equals(mUri)) {
                if(mUri == null){
                    Log.e(TAG, "generatePaths: uri is null, it should be set");
                } else {
                    Log.e(TAG, "generatePaths: wrong URI | " + mUri.toString());
                }
                return -200;
            }

            // Returns null if the query throws or gives no cursor, which leads to -201 below.
            mSrcFilePaths = getFilePathFromResolver(mSrcCId, mUri);
            if (mDstFilePaths == null) {
                // If mSrcFilePaths is not null, initialize with a copy of mSrcFilePaths.
                // If mSrcFilePaths is null, the null check below handles it.
                mDstFilePaths = mSrcFilePaths != null ? new ArrayList<>(mSrcFilePaths) : mSrcFilePaths;
            } else {
                // The source and destination fields now point to the same list object, so the
                // destinations equal the sources before translation.
                mDstFilePaths = mSrcFilePaths;
            }
        } else if (mIsFileCreated) {
            Log.d(TAG, "generatePaths: file created case");

            try {
                // A missing file makes fileRead return null, which leads to -201 or -203. Any
                // other IOException leaves the field as it was before this call.
                mSrcFilePaths = fileRead(mSrcFile);
                mDstFilePaths = fileRead(mDstFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mSrcFilePaths == null) {
            Log.e(TAG,"generatePaths: source path is null");
            return -201;
        } else if(mSrcFilePaths != null && mSrcFilePaths.size() <= 0){
            Log.e(TAG,"generatePaths: source path is not valid");
            return -202;
        }

        if (mDstFilePaths == null) {
            Log.e(TAG,"generatePaths: destination path is null");
            return -203;
        } else if(mDstFilePaths != null && mDstFilePaths.size() <= 0){
            Log.e(TAG,"generatePaths: destination path is not valid");
            return -204;
        }

        // For example, 3 source paths and 2 destination paths give -204.
        if (mSrcFilePaths.size() != mDstFilePaths.size()) {
            Log.e(TAG,"generatePaths: size is different b/w source path and destination path" );
            return -204;
        }

        // The lists are reused and cleared so that another call does not add to earlier results.
        if (mTranslatedDstFilePaths == null) {
            mTranslatedDstFilePaths = new ArrayList<>();
        } else {
            mTranslatedDstFilePaths.clear();
        }

        if (mIsCloud == null) {
            mIsCloud = new ArrayList<>();
        } else {
            mIsCloud.clear();
        }

        for (int i = 0; i < mSrcFilePaths.size(); i++) {
            String src = mSrcFilePaths.get(i);
            String dst = mDstFilePaths.get(i);

            // The order matters: external-storage prefixes are first mapped to /mnt/sdcard, then
            // resolved for the destination container, and any /mnt mount prefix left over is then
            // rewritten to /storage/emulated/.
            dst = changeExtSdPath(dst);
            dst = changeDestPathWithRealPath(dst, mDstCId);
            dst = replaceDestPath(dst);

            // Here i always equals the current size, so this call appends.
            mTranslatedDstFilePaths.add(i, dst);
            if (isCloudFile(src)) {
                mIsCloud.add(i, true);
                mCloudFileCnt++;
            } else {
                mIsCloud.add(i, false);
            }

            // This is reassigned on each pass, so only the last destination path decides the flag.
            mIsCopyToSecureFolder = (!mIsMoveOperation && dst.startsWith(DST_SHARED_PATH));

            // Only the first source path is checked for the notes app's share or move folders.
            if ((i == 0) && (src.contains("/com.samsung.android.app.notes/files/share/") ||
                    src.contains("/com.samsung.android.app.notes/files/move/"))) {
                mIsSamsungNote = true;
            }
        }

        // Flag requests coming from known source classes
        if (mSrcClassName != null) {
            if (mSrcClassName.equals(CLASS_ADDFILESACTIVITY)) {
                mIsAddFileActivity = true;
            }
            if (mSrcClassName.equals(CLASS_ALIVEPRIVACY)) {
                mIsValidExternalSource = true;
            }
        }
        // A mismatch is only logged; the real list size wins on the next line.
        if ((mTotalCnt != -1) && (mTotalCnt != mSrcFilePaths.size())) {
            Log.e(TAG, "Total file Count (arg) is not identical with size of SrcFile list. " + mTotalCnt + " vs " + mSrcFilePaths.size());
        }
        mTotalCnt = mSrcFilePaths.size();

        print();

        return 0;
    }

    /**
     * Rewrites one of two mount prefixes; for example,
     * "/mnt/runtime/default/emulated/0/DCIM/a.jpg" becomes "/storage/emulated/0/DCIM/a.jpg". Other
     * paths are returned unchanged.
     */
    private String replaceDestPath(String dst) {
        if (dst.startsWith("/mnt/knox/default/emulated/")) {
            dst = dst.replaceFirst("/mnt/knox/default/emulated/", "/storage/emulated/");
        } else if (dst.startsWith("/mnt/runtime/default/emulated/")) {
            dst = dst.replaceFirst("/mnt/runtime/default/emulated/", "/storage/emulated/");
        }
        return dst;
    }

    /**
     * Only the first matching branch applies. The first two branches test with contains but
     * replace only at the start (^), so a path that holds the prefix elsewhere is left as it is. A
     * null dst makes contains throw, which is caught, and null is returned.
     */
    private String changeExtSdPath(String dst) {
        try {
            if (dst.contains(EXT_SD_PATH)) {
                dst = dst.replaceFirst("^" + EXT_SD_PATH, PATH_MNT_INTERNALSD);
            } else if (dst.contains(PATH_STORAGE_EXTSD)) {
                dst = dst.replaceFirst("^" + PATH_STORAGE_EXTSD, PATH_MNT_INTERNALSD);
            } else if (dst.contains(PATH_STORAGE_SDCARD)) {
                if (!dst.contains(PATH_EMULATED)) {
                    // "/storage/" is 9 characters long, so the search begins after it and finds
                    // the slash that ends the volume name; for example,
                    // "/storage/ABCD-1234/Music/x.mp3" becomes "/mnt/sdcard/Music/x.mp3". With no
                    // later slash, the result is "/mnt/sdcard".
                    int slashIndex = dst.indexOf("/", 9);
                    dst = PATH_MNT_INTERNALSD + (slashIndex < 0 ? "" : dst.substring(slashIndex, dst.length()));
                }
            } else if (dst.contains(PATH_STORAGE_USB)) {
                // "/mnt/media_rw/" is 14 characters long; for example,
                // "/mnt/media_rw/ABCD/Music/x" becomes "/mnt/sdcard/Music/x".
                int slashIndex = dst.indexOf("/", 14);
                dst = PATH_MNT_INTERNALSD + (slashIndex < 0 ? "" : dst.substring(slashIndex, dst.length()));
            }
        } catch (NullPointerException e){
            e.printStackTrace();
            Log.d(TAG, "changeExtSdPath(): npe has occured");
        }
        return dst;
    }

    private String changeDestPathWithRealPath(String dst, int cId) {
        return PathTranslator.getRealPath(dst, cId);
    }

    private boolean isCloudFile(String src) {
        boolean isCloudOnly = false;

        // Only the prefix at the very start counts; a prefix found later in the path does not mark
        // the file as cloud-only.
        if (src.startsWith(CLOUD_ONLY_FLE_PREFIX)) {
            Log.d(TAG, "CLOUD ONLY FILE : true");
            isCloudOnly = true;
        }

        return isCloudOnly;
    }

    /**
     * generatePaths must have succeeded, and setFileInfo must have been called for idx; otherwise
     * the list reads throw.
     */
    public FileInfo getFileInfo(int idx) {
        return new FileInfo(mSrcFilePaths.get(idx), mTranslatedDstFilePaths.get(idx)
                , mFileSizes.get(idx), mIsDirectories.get(idx), mIsCloud.get(idx));
    }

    /**
     * Collects the first column of each row as a path. A failed query gives null; a cursor with no
     * rows gives an empty list, which generatePaths rejects with -202.
     */
    private List<String> getFilePathFromResolver(int srcContainerId, Uri uri) {
        List<String> filePaths = new ArrayList<>();

        Uri filePathsUri = MoveUtils.insertUserInfoToUri(uri, srcContainerId);

        Cursor cursor;
        try {
            cursor = mContext.getContentResolver().query(filePathsUri, null, null, null, null, null);
        } catch (Exception e) {
            Log.d(TAG, "Exception while fetching file uris from db");
            cursor = null;
        }

        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() < 0) {
            Log.d(TAG, "DB query returned empty cursor");
        } else {
            if (cursor.moveToFirst()) {
                do {
                    filePaths.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return filePaths;
    }

    /**
     * Because List.add(idx, ...) inserts, idx must not be larger than the current list size.
     * Calling in index order 0, 1, 2 appends, which keeps the entries lined up with the path
     * lists.
     */
    public void setFileInfo(int idx, long size, boolean isDirectory) {
        // It can occur OOB exception, need to review.
        mFileSizes.add(idx, size);
        mIsDirectories.add(idx, isDirectory);
    }

    /**
     * Returns one entry per line, blank lines included, read with the platform default charset. A
     * null filename or a missing file gives null, because list is assigned only after the stream
     * opens. Other IOExceptions are thrown to the caller after the streams are closed.
     */
    private List<String> fileRead(String filename)
            throws IOException {
        KnoxLog.d(TAG, "IN mFileRead " + filename);

        if (filename == null) {
            return null;
        }

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        StringBuffer stringBuffer;
        List<String> list = null;
        String line = "";

        try {
            File f1 = new File(filename);
            fis = new FileInputStream(f1);
            isr = new InputStreamReader(fis);
            reader = new BufferedReader(isr);
            stringBuffer = new StringBuffer();
            list = new ArrayList<>();

            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line).append("\n");
                list.add(line);
            }

            KnoxLog.d(TAG, "filename " + filename + " FileSize " + list.size());

        } catch (FileNotFoundException e) {
            Log.d(TAG, "BridgeFileNotFOundexception");
            e.printStackTrace();
        } finally {
            // The streams are closed in the finally block so that they are released even when
            // readLine throws.
            if (reader != null) {
                reader.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (fis != null) {
                fis.close();
            }
        }

        return list;
    }
}
