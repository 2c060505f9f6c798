/*
 * Turns shared content into FileInfo records and rewrites storage paths for moving files.
 * getFileInfoFromIntentForStore reads the single or multiple EXTRA_STREAM URIs of a store intent.
 * It prefixes the owner user id onto some authorities and passes each URI to getFileInfoFromUri.
 * getFileInfoFromUri fills a FileInfo by scheme: file URIs from the file system, and content URIs
 * from the media provider's columns or from fixed paths for two app packages. changeExtSdPath maps
 * removable-storage paths onto one prefix. The storage helpers report free space and the per-user
 * external directory.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.EnvironmentWrapper;
import com.samsung.knox.securefolder.common.util.ContextWrapper;
import com.samsung.knox.securefolder.common.util.PathTranslator;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.io.File;
import java.util.ArrayList;

/**
 * This Util class is used for getting file information from intent.
 */

public class FileShareUtil {

    private static final String TAG = "FileShareUtil";

    public static final String PACKAGE_SAMSUNG_NOTE = "com.samsung.android.app.notes";

    public static final String PACKAGE_CALENDAR = "com.samsung.android.calendar";

    /**
     * Returned only inside getFileInfoFromUri as an error code, but unlike the other codes it does
     * not make that method return null.
     */
    public static final int ERROR_FILE_NOT_IN_DEVICE = 1000;

    private static final String PATH_MNT_INTERNALSD = "/mnt/sdcard";

    private static final String PATH_STORAGE_EXTSD = "/storage/extSdCard";

    private static final String PATH_STORAGE_USB = "/storage/";

    private static final String PATH_EMULATED = "/storage/emulated/";

    /**
     * Reports full when free space on primary external storage is under 30 MiB, and also when the
     * directory or its path is null. For example, a 4096-byte block size with 7680 available
     * blocks gives 31,457,280 / 1,048,576 = 30.0, which is not below 30, so the result is false.
     */
    public static boolean isStorageFull() {
        boolean isStorageFull = true;
        File file = Environment.getExternalStorageDirectory();
        String path = null;
        if (file != null) {
            path = file.getAbsolutePath();
        }
        if (path != null) {
            StatFs stat = new StatFs(path);
            double sdAvailSize = (double) stat.getBlockSize() * (double) stat.getAvailableBlocks()
                    / (1024 * 1024);
            Log.d(TAG, "isStorageFull [path:" + path + ", availableSize:" + sdAvailSize + "]");
            isStorageFull = sdAvailSize < 30;
        }
        return isStorageFull;
    }

    /**
     * Returns null when the directory for the user is null or when the wrapper throws
     * SecurityException or IllegalArgumentException; both exceptions are logged, not rethrown.
     */
    public static String getExternalStoragePath(int userId) {
        String path = null;
        try {
            File file = EnvironmentWrapper.getExternalStorageDirectory(userId);
            if (file != null) {
                path = file.getAbsolutePath();
            }
            Log.d(TAG, "getExternalStoragePath : " + path);
        } catch (SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (IllegalArgumentException ie) {
            Log.e(TAG, "Exception : " + ie.getMessage());
        }

        return path;
    }

    /**
     * Only the store action is handled; any other action yields an empty list. URIs whose
     * resolution gives null are dropped, so the result can be shorter than the input.
     */
    public static ArrayList<FileInfo> getFileInfoFromIntentForStore(Context context, Intent intent) {
        ArrayList<Uri> listUri = new ArrayList<Uri>();
        ArrayList<FileInfo> listFileInfo = new ArrayList<FileInfo>();

        Log.d(TAG, "getFileInfoFromIntentForStore");

        Uri uri = null;
        if (intent.getAction().equals("com.sec.knox.action.storeData")) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // A non-null but empty URI string adds nothing, and because uri is then non-null the
            // multi-URI extra below is not read either.
            if (uri != null && "".compareTo(uri.toString()) != 0) {
                // Authorities that are null or contain the character 0 are kept as they are. Any
                // other authority gets the owner user id and an @ prepended, for example "media"
                // becomes "<owner id>@media", which getFileInfoFromUri later strips again.
                if (uri.getAuthority() == null || uri.getAuthority().contains("0")) {
                    listUri.add(uri);
                } else {
                    Uri.Builder uboCEC = uri.buildUpon();
                    uboCEC.encodedAuthority(UserHandleWrapper.semGetIdentifier(UserHandleWrapper
                            .SEM_OWNER)
                            + "@" + uri.getEncodedAuthority());
                    listUri.add(uboCEC.build());
                }
            }
        }
        // The array extra is read only when no single URI was present, so an intent carrying both
        // is treated as a single share.
        if (uri == null && intent.getAction().equals("com.sec.knox.action.storeData")) {
            listUri = new ArrayList<Uri>();
            ArrayList<Uri> arrayUri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (arrayUri != null) {
                for (Uri uriItem : arrayUri) {
                    if (uriItem.getAuthority() == null || uriItem.getAuthority().contains("0")) {
                        listUri.add(uriItem);
                    } else {
                        Uri.Builder uboCEC = uriItem.buildUpon();
                        uboCEC.encodedAuthority(UserHandleWrapper
                                .semGetIdentifier(UserHandleWrapper.SEM_OWNER)
                                + "@" + uriItem.getEncodedAuthority());
                        listUri.add(uboCEC.build());
                    }
                }
            }
        }

        for (int i = 0; i < listUri.size(); i++) {
            Uri curUri = listUri.get(i);
            if (curUri != null) {
                FileInfo info = getFileInfoFromUri(context, curUri);
                if (info != null) {
                    listFileInfo.add(info);
                }
            }
        }
        return listFileInfo;
    }

    /**
     * Returns null for error codes 1, 2 and 3, and otherwise a FileInfo, even for unsupported
     * schemes, where only the MIME type may be set. A content URI outside the recognised
     * authorities returns a FileInfo with device storage false.
     */
    public static FileInfo getFileInfoFromUri(Context context, Uri uri) {
        FileInfo fileInfo = new FileInfo();
        int errorNum = 0;

        try {
            String type = ContextWrapper.getContentResolver(context).getType(uri);
            if (type != null) {
                fileInfo.setMimeType(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileInfo.setMimeType(null);
        }

        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            String srcFilePath = uri.getPath();
            if (srcFilePath != null) {
                fileInfo.setUri(uri);
                fileInfo.setSrcFilePath(srcFilePath);
                File file = new File(srcFilePath);
                // A missing file is still returned, with size 0 and device storage false, rather
                // than treated as an error.
                if (file.exists()) {
                    fileInfo.setFileSize(file.length());
                    fileInfo.setDeviceStorage(true);
                    fileInfo.setLastModified(file.lastModified());
                } else {
                    fileInfo.setFileSize(0);
                    fileInfo.setDeviceStorage(false);
                }
            } else {
                errorNum = 1;
            }
        } else if ("content".equals(scheme)) {
            String uriAuthority = uri.getAuthority();
            boolean isDeviceStorage = false;
            if (uriAuthority != null) {
                // Drops any user-id prefix up to the last @ so the checks below see the bare
                // authority, for example "10@media" becomes "media".
                if (uriAuthority.contains("@")) {
                    uriAuthority = uriAuthority.substring(uriAuthority.lastIndexOf("@") + 1);
                }
                uriAuthority = uriAuthority.toLowerCase();
                // Media must match exactly, while the two package names match as prefixes, so
                // authorities that extend those package names also count.
                if (uriAuthority.equals("media")
                        || uriAuthority.startsWith(PACKAGE_SAMSUNG_NOTE)
                        || uriAuthority.startsWith(PACKAGE_CALENDAR)) {
                    isDeviceStorage = true;
                }
            }
            fileInfo.setUri(uri);
            fileInfo.setDeviceStorage(isDeviceStorage);

            if (isDeviceStorage) {
                // Calendar and notes URIs are not queried; the source path is built from the last
                // path segment under the app's private files folder for the current user. For
                // example, path "/x/a.ics" gives name "a.ics" and
                // "/data/user/<id>/com.samsung.android.calendar/files/a.ics". Size is left 0
                // because the file is not read here.
                if (uriAuthority.startsWith(PACKAGE_CALENDAR)) {
                    String filePath = uri.getPath();
                    if (filePath != null) {
                        int index = filePath.lastIndexOf("/");
                        // An index of 0 means the only slash is the leading one, so a one-segment
                        // path such as "/a.ics" sets nothing and still returns the FileInfo.
                        if (index > 0) {
                            String fileName = filePath.substring(index + 1);
                            String strSrcFile
                                    = "/data/user/%d/" + PACKAGE_CALENDAR + "/files/" + fileName;
                            fileInfo.setFileName(fileName);
                            fileInfo.setSrcFilePath(
                                    String.format(strSrcFile, UserHandleWrapper.semGetMyUserId()));
                            fileInfo.setFileSize(0);
                        }
                    }
                } else if (uriAuthority.startsWith(PACKAGE_SAMSUNG_NOTE)) {
                    String filePath = uri.getPath();
                    Log.d(TAG, "getFileInfoFromUri | noteUri getPath [" + filePath + "]");
                    if (filePath != null) {
                        int index = filePath.lastIndexOf("/");
                        if (index > 0) {
                            String fileName = filePath.substring(index + 1);
                            String strSrcFile
                                    = "/data/user/%d/" + PACKAGE_SAMSUNG_NOTE + "/files/share/"
                                            + fileName;
                            fileInfo.setFileName(fileName);
                            fileInfo.setSrcFilePath(
                                    String.format(strSrcFile, UserHandleWrapper.semGetMyUserId()));
                            fileInfo.setFileSize(0);
                        }
                    }
                } else if (uriAuthority.startsWith("media")) {
                    Cursor cursor = ContextWrapper.getContentResolver(context)
                            .query(uri, null, null, null, null);
                    if (cursor != null) {
                        // Only the first row is read; an empty result sets error 2 and a null
                        // cursor sets error 3, and both make the method return null.
                        cursor.moveToNext();
                        if (cursor.getCount() > 0) {
                            fileInfo.setSrcFilePath(
                                    cursor.getString(cursor.getColumnIndex("_data")));
                            fileInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("_size")));
                            fileInfo.setLastModified(
                                    cursor.getLong(cursor.getColumnIndex("date_modified")));
                            // The provider's mime_type column replaces the type obtained from the
                            // content resolver above.
                            fileInfo.setMimeType(
                                    cursor.getString(cursor.getColumnIndex("mime_type")));
                        } else {
                            errorNum = 2;
                        }
                        cursor.close();
                    } else {
                        errorNum = 3;
                    }
                }
            } else {
                errorNum = ERROR_FILE_NOT_IN_DEVICE;
            }
        }

        if (errorNum != ERROR_FILE_NOT_IN_DEVICE && errorNum > 0) {
            Log.d("TAG", "getFileInfoFromUri | errorNum [" + errorNum + "]");
            return null;
        }
        return fileInfo;
    }

    // Maps external SD card and USB storage paths onto the /mnt/sdcard prefix.
    public static String changeExtSdPath(String path, String realSdCardPath) {
        Log.d(TAG, "Start of changeExtSdPath()");

        try {
            // The patterns are anchored with ^, so a prefix found only inside the path (not at its
            // start) leaves the path unchanged. For example, with realSdCardPath
            // "/storage/1234-ABCD", "/storage/1234-ABCD/Music/x.mp3" becomes
            // "/mnt/sdcard/Music/x.mp3".
            if ((realSdCardPath != null) && path.contains(realSdCardPath)) {
                path = path.replaceFirst("^" + realSdCardPath, PATH_MNT_INTERNALSD);
            } else if (path.contains(PATH_STORAGE_EXTSD)) {
                path = path.replaceFirst("^" + PATH_STORAGE_EXTSD, PATH_MNT_INTERNALSD);
            } else if (path.contains(PATH_EMULATED)) {
                return path;
            } else if (path.contains(PATH_STORAGE_USB)) {
                // Keeps everything from the slash after the volume name. For example,
                // "/storage/ABCD/DCIM/a.jpg" becomes "/mnt/sdcard/DCIM/a.jpg".
                // A volume root with no slash after the volume name becomes "/mnt/sdcard".
                int slashIndex = path.indexOf("/", PATH_STORAGE_USB.length());
                String mSUsbConstant
                        = slashIndex < 0 ? "" : path.substring(slashIndex, path.length());
                path = PATH_MNT_INTERNALSD + mSUsbConstant;
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "changeExtSdPath(): npe has occured ", e);
        }

        return path;
    }

    /**
     * The translation is done entirely by PathTranslator.getRealPath; this method only logs first.
     */
    public static String changeDestPathWithRealPath(String destPath, int userId) {
        Log.d(TAG, "Start of changeDestPathWithRealPath()");
        return PathTranslator.getRealPath(destPath, userId);
    }

}
