/*
 * Backs up the files under BackupSourcePath. Backup resets the static counters, makes sure the zip
 * and source directories exist and totals the size, count and largest file through
 * CalculateDirectorySize. When running in a Secure Folder user, it then copies each eligible file
 * chunk by chunk with SemRCMWrapper.copyChunks and records the source and destination paths of the
 * files that finished. If at least one file was recorded, a media scan starts. Its completion
 * listener asks the user-0 media provider to scan the Secure Folder directory and, unless the
 * backup was cancelled or failed, resets the icon and name and posts message 4 to the progress
 * handler. Finally, BackupOtherDir is emptied and removed.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.content.ContentProvider;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.SemRCMWrapper;
import com.samsung.android.util.SemLog;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileBNR extends BNRObject {
    private static final String TAG = "FileBNR";
    /**
     * Running byte and file counts of copied data, reported to UpdatePecentForSF after each chunk.
     */
    private static long BackedupFiles = 0;
    private static long BackedupSize = 0;
    private static final int SUCCESS = 0;
    /**
     * Totals for the source tree, filled by CalculateDirectorySize and used as the denominators of
     * the progress updates.
     */
    public static long BackupSourcePathSize = 0;
    public static long BackupSourceTotalFiles = 0;
    public static long BackupLargestFileSize = 0;
    private static final String SCAN_FILE_CALL = "scan_file";
    private static final Uri mMediaFileUri = Uri.parse("content://media/external/file");
    private Context mContext = null;
    /**
     * Parallel lists: entry i of mSrcFilePaths was copied to entry i of mDstFilePaths. An entry is
     * added only after its copy fully succeeds.
     */
    private ArrayList<String> mSrcFilePaths = new ArrayList<>();
    private ArrayList<String> mDstFilePaths = new ArrayList<>();
    private Object mService = null;
    private boolean mConnected = false;
    /**
     * Static because the static CalculateDirectorySize reads it to decide which entries to skip.
     */
    private static boolean mIsSecureFolder;

    public FileBNR(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public boolean Backup() {
        try {
            SemLog.d(TAG, "BackupAllfileToZip() start");
            BackupSourcePathSize = 0;
            BackupSourceTotalFiles = 0;
            BackupLargestFileSize = 0;
            BackedupSize = 0;
            BackedupFiles = 0;
            File zipDir = new File(BackupAndRestoreConstant.BackupZipFileDir);
            if (!zipDir.exists()) {
                boolean mkdirs = zipDir.mkdirs();
                SemLog.d(TAG, zipDir + " doesn't exist");
                SemLog.d(TAG, "File path for BackupZipFileDir = " + zipDir);
                SemLog.d(TAG, "Result of mkdirs = " + mkdirs);
            }
            // Uses user id 150 under a Robolectric unit test and the caller's own id otherwise. It
            // must be set before CalculateDirectorySize, or the size pass would apply the wrong
            // filters.
            mIsSecureFolder = SemPersonaManager.isSecureFolderId(TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId());
            File sourcePathDir = new File(BackupAndRestoreConstant.BackupSourcePath);
            if (!sourcePathDir.exists()) {
                boolean mkdirs2 = sourcePathDir.mkdirs();
                SemLog.d(TAG, sourcePathDir + " doesn't exist");
                SemLog.d(TAG, "File path for BackupSourcePath = " + sourcePathDir);
                SemLog.d(TAG, "Result of mkdirs = " + mkdirs2);
            }
            // The totals are computed before any copying, so progress percentages have a fixed
            // denominator from the first chunk onward.
            CalculateDirectorySize(sourcePathDir);
            if (mIsSecureFolder) {
                addDirectoryForSecureFolder(sourcePathDir);
                // A scan starts only if a file was recorded; otherwise the completion listener
                // never runs, and this method does not send the completion message to the progress
                // handler.
                if (!this.mSrcFilePaths.isEmpty()) {
                    triggerMediaScan();
                }
            }
            File otherDirDir = new File(BackupAndRestoreConstant.BackupOtherDir);
            if (!otherDirDir.exists()) {
                SemLog.d(TAG, otherDirDir + " doesn't exist");
                SemLog.d(TAG, "File path for BackupOtherDir = " + otherDirDir);
            }
            // Deletes each top-level entry of BackupOtherDir, then the directory itself; the
            // File.delete results are not checked.
            if (otherDirDir.exists()) {
                File[] fileList = otherDirDir.listFiles();
                if (!(fileList == null || fileList.length <= 0 || fileList == null)) {
                    for (File file : fileList) {
                        file.delete();
                    }
                }
                otherDirDir.delete();
            }
            SemLog.d(TAG, "BackupAllfileToZip() end");
            return true;
        } catch (Exception e3) {
            Log.e(TAG, "CreateZipWithOutputStreams()" + e3.toString());
            BNRWizardService.setBackupFailed();
            return false;
        }
    }

    /**
     * Recursively copies every eligible file under startdir. It skips paths containing
     * "knox_backup_file_dir", paths under BackupAppDirUser, and names starting with "." other than
     * ".nomedia". If the filter check throws, the failure is recorded and the file is not skipped.
     * Each call picks its own random copyId in 0..9999, shared by all files copied at that
     * directory level.
     */
    private void addDirectoryForSecureFolder(File startdir) {
        File[] fileList = startdir.listFiles();
        if (fileList != null && fileList.length > 0) {
            long copyId = (long) (Math.random() * 10000.0d);
            int copyResult = SUCCESS;
            for (File file : fileList) {
                try {
                    String canonicalPath = file.getCanonicalPath();
                    String filename = file.getName();
                    if (canonicalPath.contains("knox_backup_file_dir")
                            || canonicalPath.startsWith(BackupAndRestoreConstant.BackupAppDirUser)) {
                        continue;
                    }
                    if (filename.startsWith(".") && !filename.equalsIgnoreCase(".nomedia")) {
                        continue;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "addDirectoryForSecureFolder()" + e.toString());
                    BNRWizardService.setBackupFailed();
                }
                if (file.isDirectory()) {
                    try {
                        addDirectoryForSecureFolder(file);
                        continue;
                    } catch (Exception e2) {
                        Log.e(TAG, "addDirectoryForSecureFolder()" + e2.toString());
                        BNRWizardService.setBackupFailed();
                    }
                }
                // Chunk size of 819200 bytes. It is declared inside the loop, so every file starts
                // again from the full size.
                int chunkBufferSize = 819200;
                try {
                    long fileLeft = file.length();
                    String dstPath = null;
                    String srcPath = null;
                    long writtenSize = 0;
                    // Copy the file chunk by chunk into the owner user's Secure Folder directory
                    while (writtenSize <= fileLeft && !BNRWizardService.isBackupCancelled()
                            && (fileLeft == 0 || writtenSize != fileLeft)) {
                        if (((long) chunkBufferSize) > fileLeft - writtenSize) {
                            chunkBufferSize = (int) (fileLeft - writtenSize);
                        }
                        srcPath = file.getCanonicalPath();
                        // replaceFirst treats BackupSourcePath as a regular expression. Removing
                        // it keeps the file's path relative to the source root beneath
                        // "/mnt/sdcard/Secure Folder/".
                        dstPath = "/mnt/sdcard/Secure Folder/" + file.getCanonicalPath().replaceFirst(BackupAndRestoreConstant.BackupSourcePath, "");
                        // writtenSize is passed as the offset, so each call continues where the
                        // previous chunk stopped. The same copyId ties all chunks of this pass
                        // together so they can be cancelled as a group.
                        copyResult = SemRCMWrapper.copyChunks(this.mContext, TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId(), srcPath, 0, dstPath, writtenSize, chunkBufferSize, copyId, true);
                        // A non-zero result marks the backup failed and stops this file; the code
                        // after the loop then cancels the copy by copyId.
                        if (copyResult != 0) {
                            Log.d(TAG, "addDirectoryForSecureFolder() copyChunks failed: " + copyResult);
                            BNRWizardService.setBackupFailed();
                            break;
                        }
                        writtenSize += (long) chunkBufferSize;
                        BackedupSize += (long) chunkBufferSize;
                        if (writtenSize == fileLeft) {
                            BackedupFiles++;
                        }
                        UpdatePecentForSF((String) null, BackupSourcePathSize, BackedupSize, BackupSourceTotalFiles, BackedupFiles);
                        if (fileLeft == 0) {
                            break;
                        }
                    }
                    // Only a file whose copy succeeded and was not cancelled is recorded for the
                    // later scans. Otherwise the pending copy for copyId is cancelled.
                    if (copyResult == 0 && !BNRWizardService.isBackupCancelled()) {
                        this.mSrcFilePaths.add(srcPath);
                        this.mDstFilePaths.add(dstPath);
                    } else {
                        SemRCMWrapper.cancelCopyChunks(this.mContext, copyId);
                    }
                } catch (IOException | SecurityException | IllegalArgumentException | RemoteException e3) {
                    Log.e(TAG, "addDirectoryForSecureFolder()" + e3.toString());
                    BNRWizardService.setBackupFailed();
                }
            }
        }
    }

    /**
     * Adds to the static totals without resetting them, so the caller must zero them first, as
     * Backup does. "knox_backup_file_dir" paths are always skipped. The BackupAppDirUser and
     * hidden-file filters apply only when mIsSecureFolder is set, which mirrors
     * addDirectoryForSecureFolder. Directories are recursed into but not counted as files.
     */
    public static void CalculateDirectorySize(File startdir) {
        File[] fileList = startdir.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (File file : fileList) {
                try {
                    String canonicalPath = file.getCanonicalPath();
                    String filename = file.getName();
                    if (canonicalPath.contains("knox_backup_file_dir")) {
                        continue;
                    }
                    if (mIsSecureFolder) {
                        if (canonicalPath.startsWith(BackupAndRestoreConstant.BackupAppDirUser)) {
                            continue;
                        }
                        if (filename.startsWith(".") && !filename.equalsIgnoreCase(".nomedia")) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "addDirectory()" + e.toString());
                }
                if (file.isDirectory()) {
                    try {
                        CalculateDirectorySize(file);
                        continue;
                    } catch (Exception e2) {
                        Log.e(TAG, "CalDirectorySize()" + e2.toString());
                    }
                }
                try {
                    BackupSourcePathSize += file.length();
                    BackupSourceTotalFiles++;
                    if (BackupLargestFileSize < file.length()) {
                        BackupLargestFileSize = file.length();
                    }
                } catch (Exception e3) {
                    Log.e(TAG, "CalDirectorySize()" + e3.toString());
                }
            }
        }
    }

    /**
     * Runs when the media scan finishes. It first triggers the owner-side scan, then, only if the
     * backup was neither cancelled nor failed, restores the default icon and name and sends
     * message 4 to the progress handler if one exists.
     */
    private MediaScannerConnection.OnScanCompletedListener mediaScannerCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
        public void onScanCompleted(String path, Uri uri) {
            SemLog.d(FileBNR.TAG, "onScanCompleted " + path);
            FileBNR.this.scanFilesForUserOwner();
            if (!BNRWizardService.isBackupCancelled() && !BNRWizardService.isBackupFailed()) {
                SemLog.d(FileBNR.TAG, "Backup complete, remove container");
                CommonUtils.setDefaultIconandName(FileBNR.this.mContext);
                Handler handler = SecureFolderBackupDialogActivity.mBackupProgressHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(4);
                }
            }
        }
    };

    private void triggerMediaScan() {
        SemLog.d(TAG, "triggerMediaScan | " + (TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId()) + " to " + 0);
        SemLog.d(TAG, "Start Media scan(" + (TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId()) + ")");
        // The whole BackupSourcePath directory is passed as a single path, with null MIME types,
        // so the scanner infers types itself.
        MediaScannerConnection.scanFile(this.mContext, new String[]{BackupAndRestoreConstant.BackupSourcePath}, null, this.mediaScannerCompletedListener);
    }

    private void scanFilesForUserOwner() {
        try {
            // Calls the media provider's "scan_file" method on the file URI with user id 0 added,
            // passing the Secure Folder directory on that user's storage. A failure is only
            // printed and does not mark the backup failed.
            this.mContext.getContentResolver().call(ContentProvider.maybeAddUserId(mMediaFileUri, 0), SCAN_FILE_CALL, "/storage/emulated/0/Secure Folder", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
