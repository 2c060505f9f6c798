/*
 * Static helpers that turn share intents into FileInfo records and rewrite storage paths for
 * moving files. getFileInfoFromIntent and getFileInfoFromIntentForStore collect the Uris an intent
 * carries and pass each one to getFileInfoFromUri. That method reads a local file directly,
 * queries the media provider, or builds a path inside the notes or calendar app's data directory.
 * changeExtSdPath and changeDestPathWithRealPath map source paths to destination paths, and
 * isStorageFull reports low free space. No state is kept between calls; the other fields are
 * shared constants for limits, progress messages, MIME types and package names.
 */
package com.samsung.knox.securefolder.switcher;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.reflection.EnvironmentReflection;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslatorImpl;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * <P>
 * File move support utility class.
 * </p>
 *
 */
public class FileShareUtil {

    public static final String SHARE_PATH = "/data/enc_user/0/com.samsung.knox.securefolder/";

    public static final String PACKAGE_CONTACT = "com.samsung.android.contacts";
    public static final String PACKAGE_CONTACT_ORIGINAL = "com.android.contacts";
    public static final String PACKAGE_CALENDAR = "com.samsung.android.calendar";
    public static final String PACKAGE_SAMSUNG_NOTE = "com.samsung.android.app.notes";

    public static final String MIME_TYPE_TEXT_PLAIN = "text/plain";
    public static final String MIME_TYPE_TEXT_VCALENDAR = "text/x-vcalendar";
    public static final String MIME_TYPE_TEXT_VCARD = "text/x-vcard";
    public static final String MIME_TYPE_VIDEO = "video/";

    public static final int TAP_NOTIFICATION = 101;
    public static final int NOTIFICATION_ID_MOVE_FILES = 102;


    // for move progress dialog
    public static final int START_MOVE_PROGRESS = 0;
    public static final int UPDATE_MOVE_PROGRESS = 1;
    public static final int FINISH_MOVE_PROGRESS = 2;
    public static final int ABORT_MOVE_PROGRESS = 3;
    public static final int HANDLE_ERR_EXCEPTION = 4;
    public static final int UPDATE_MOVE_PROGRESS_PERCENTAGE = 6;

    public static final int SHOW_SUCCESS_MSG = 7;

    // define file limit count
    public static final int FILE_COUNT_LIMIT = 20;

    //define file amount limit
    public static final int FILE_SIZE_AMOUNT_LIMIT_INT = 50;
    /**
     * The product is computed in int arithmetic before widening: 50 * 1024 * 1024 = 52,428,800
     * bytes, which fits in an int, so it does not overflow.
     */
    public static final long FILE_SIZE_AMOUNT_LIMIT = FILE_SIZE_AMOUNT_LIMIT_INT * 1024 * 1024;//50M

    // define progress visible time
    public static final int MOVE_PROGRESS_SHOW = 100;

    // define File operation types
    public static final int FILE_OPTYPE_NEW = 0;
    public static final int FILE_OPTYPE_UPDATE = 1;


    /**
     * When getFileInfoFromUri ends with this code it still returns its FileInfo, marked as not on
     * the device; every other nonzero code makes it return null.
     */
    public static final int ERROR_FILE_NOT_IN_DEVICE = 1000;

    // define the string for REQ_TYPE_MORE_APPS
    public static final String MORE_APPS_TYP_CHECK = "CHECK";
    public static final String MORE_APPS_TYP_TIME = "TIME";
    public static final String MORE_APPS_TYP_ALL = "ALL";

    // define the integer for REQ_TYPE_MORE_APPS
    public static final int MORE_APPS_TYP_SMALLER_THAN = 0;
    public static final int MORE_APPS_TYP_BIGGER_THAN = 1;

    private static final String TAG = "FileShareUtil";

    /**
     * These prefixes drive changeExtSdPath: extSdCard paths and other /storage/ volume paths are
     * rewritten onto PATH_MNT_INTERNALSD, and paths under PATH_EMULATED are excluded from the
     * generic /storage/ case.
     */
    private static final String PATH_EMULATED = "/storage/emulated/";
    private static final String PATH_MNT_EXTSD = "/mnt/extSdCard";
    private static final String PATH_MNT_INTERNALSD = "/mnt/sdcard";

    private static final String PATH_STORAGE_USB = "/storage/";
    private static final String PATH_STORAGE_EXTSD = "/storage/extSdCard";

    /**
     * Check if the storage space is full - this case can have a negative results due to the fact
     * that the information of the available storage space is not the 'exact' (approximate information
     * in release versions of Android) that is why the value will be compared to a magic number.
     */
    public static boolean isStorageFull() {
        try {
            // Only the external storage directory of user 0 is checked, whatever user the caller
            // runs as.
            File file = EnvironmentReflection.getExternalStorageDirectory(0);
            String path = null;
            if (file != null) {
                path = file.getAbsolutePath();
            }

            if (path != null) {
                StatFs stat = new StatFs(path);
                // Both values are longs before the multiply, so the byte count of a large volume
                // does not overflow an int.
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                long availableSize = blockSize * availableBlocks;
                Log.d(TAG, "isStorageFull [path:" + path + ", availableSize:" + availableSize / (1024.0 * 1024.0) + "]");
                // The threshold is 30 MiB of free space. For example, 4096-byte blocks with 7000
                // available give 28,672,000 bytes, about 27.3 MiB, so the storage counts as full.
                return ((availableSize / (1024.0 * 1024.0) < 30) ? true : false);
            }
        } catch (NoSuchMethodException | SecurityException | ClassNotFoundException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | InstantiationException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        // This is reached when no directory is returned or the reflective lookup fails, so an
        // unknown state is reported as full.
        return true;
    }

    /**
     * Returns null when the reflective lookup fails or yields no directory.
     */
    public static String getExternalStoragePath(int user_id) {
        String path = null;

        try {
            File file = EnvironmentReflection.getExternalStorageDirectory(user_id);
            if (file != null) {
                path = file.getAbsolutePath();
            }
            Log.d(TAG, "getExternalStoragePath : " + path);
        } catch (NoSuchMethodException | SecurityException | ClassNotFoundException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | InstantiationException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        return path;
    }

    /**
     * This method will return the first Uri form the intent
     * @param intent the Intent object
     * @return Uri the Uri object
     */
    public static Uri getFirstUriFromIntent(Intent intent) {
        Uri srcUri = null;
        ArrayList<Uri> tempUris = getUriFromIntent(intent);
        // Returns null for actions other than SEND and SEND_MULTIPLE, or for an empty list. For
        // SEND the first entry can itself be null when EXTRA_STREAM is absent.
        if (tempUris != null && tempUris.size() > 0) {
            srcUri = tempUris.get(0);
        }
        return srcUri;
    }

    public static ArrayList<Uri> getUriFromIntent(Intent intent) {
        ArrayList<Uri> srcUris = null;
        // Requires a non-null action. SEND yields a one-element list whose entry may be null.
        // SEND_MULTIPLE yields the extra's list, which may be null. Any other action yields null.
        if (intent.getAction().equals(Intent.ACTION_SEND)) {
            srcUris = new ArrayList<Uri>();
            srcUris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            srcUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        return srcUris;
    }

    /**
     * This method generates a ArrayList of FileInfo from a SEND or SEND_MULTIPLE intent
     *
     * @param ctx the context
     * @param intent current Intent
     * @return list of FileInfo
     */
    public static ArrayList<FileInfo> getFileInfoFromIntent(Context ctx, Intent intent) {
        ArrayList<FileInfo> resultInfo = new ArrayList<FileInfo>();
        FileInfo tempInfo = null;
        ArrayList<Uri> srcUris = getUriFromIntent(intent);

        // The null test in the loop condition covers unrecognized actions, so the result is always
        // a list, possibly empty. Null Uris and Uris that getFileInfoFromUri rejects are dropped.
        for (int i = 0; srcUris != null && i < srcUris.size(); i++) {
            Uri srcUri = srcUris.get(i);
            if (srcUri != null) {
                tempInfo = getFileInfoFromUri(ctx, srcUri);
                if (tempInfo != null) {
                    resultInfo.add(tempInfo);
                }
            }
        }
        return resultInfo;
    }

    /**
     * This method generates a ArrayList of FileInfo from the intent that targets com.sec.knox.action.storeData intent
     * NOTE: This is used to get fileinfo of files being copied from personal to secure apps
     *
     * @param ctx the context
     * @param intent current Intent
     * @return list of FileInfo
     */
    public static ArrayList<FileInfo> getFileInfoFromIntentForStore(Context ctx, Intent intent) {
        ArrayList<Uri> srcUris = new ArrayList<Uri>();
        ArrayList<FileInfo> resultInfo = new ArrayList<FileInfo>();
        Uri tempUri = null;
        FileInfo tempInfo = null;

        Log.d(TAG, "getFileInfoFromIntentForStore");
        // Only the storeData action is handled; for any other action both branches are skipped and
        // an empty list is returned.
        if (intent.getAction().equals("com.sec.knox.action.storeData")) {
            tempUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (tempUri != null) {
                // An empty Uri string is ignored. Because tempUri is then non-null, the list extra
                // below is not read either.
                if ("".compareTo(tempUri.toString()) != 0) {
                    // An authority with no '0' character anywhere is prefixed with the owner's
                    // user id and '@'; with owner id 0, "media" becomes "0@media".
                    // getFileInfoFromUri strips everything up to the last '@' before matching, so
                    // the prefix does not change which provider branch is taken.
                    if ((tempUri.getAuthority() != null) && (!tempUri.getAuthority().contains("0"))) {
                        Uri.Builder builder = tempUri.buildUpon();
                        builder.encodedAuthority(UserHandleWrapper.SEM_OWNER.getIdentifier() + "@" + tempUri.getEncodedAuthority());
                        Uri newUri = builder.build();
                        srcUris.add(newUri);
                    } else {
                        srcUris.add(tempUri);
                    }
                }
            }
        }
        // The list extra is read only when no single Uri was found, so a Uri in EXTRA_STREAM takes
        // precedence over a list.
        if (tempUri == null && intent.getAction().equals("com.sec.knox.action.storeData")) {
            ArrayList<Uri> tempUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            ArrayList<Uri> changeUris = new ArrayList<Uri>();

            if (tempUris != null) {
                for (Uri uri : tempUris) {
                    if ((uri.getAuthority() != null) && (!uri.getAuthority().contains("0"))) {
                        Uri.Builder builder = uri.buildUpon();
                        builder.encodedAuthority(UserHandleWrapper.SEM_OWNER.getIdentifier() + "@" + uri.getEncodedAuthority());
                        Uri newUri = builder.build();
                        changeUris.add(newUri);
                    } else {
                        changeUris.add(uri);
                    }
                }
                // When the list extra is missing, srcUris stays the empty list created above and
                // does not become null.
                srcUris = changeUris;
            }
        }

        // This uses the same filtering as getFileInfoFromIntent: null entries and rejected Uris
        // are skipped.
        for (int i = 0; i < srcUris.size(); i++) {
            Uri srcUri = srcUris.get(i);
            if (srcUri != null) {
                tempInfo = getFileInfoFromUri(ctx, srcUri);

                if (tempInfo != null) {
                    resultInfo.add(tempInfo);
                }
            }
        }
        return resultInfo;
    }

    /**
     * Returns null for a file Uri with no path, a media query with no rows (code 2) or a null
     * cursor (code 3). A content Uri from an unrecognized authority yields a FileInfo marked as
     * off-device. Any other scheme yields a FileInfo holding only the resolver's MIME type, if
     * there is one.
     */
    public static FileInfo getFileInfoFromUri(Context ctx, Uri uri) {
        boolean inDeviceFlag = false;
        int errorNum = 0;
        FileInfo resultFileInfo = new FileInfo();

        try {
            // The resolver's type is a first value; a media store row later overwrites it with
            // that row's MIME_TYPE column.
            String mimeType = ctx.getContentResolver().getType(uri);
            if (mimeType != null) {
                resultFileInfo.setMimeType(mimeType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultFileInfo.setMimeType(null);
        }

        //If contents is external file, src file path is uri.getPath
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String filePath = uri.getPath();
            if (filePath != null) {
                resultFileInfo.setUri(uri);
                resultFileInfo.setSrcFilePath(filePath);
                File file = new File(filePath);
                // A missing file still produces a result, with size 0 and device storage false,
                // rather than null.
                if (file.exists()) {
                    resultFileInfo.setFileSize(file.length());
                    resultFileInfo.setDeviceStorage(true);
                    resultFileInfo.setLastModified(file.lastModified());
                } else {
                    resultFileInfo.setFileSize(0);
                    resultFileInfo.setDeviceStorage(false);
                }
            } else {
                errorNum = 1;
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            inDeviceFlag = false;
            String authority = uri.getAuthority();
            if (authority != null) {
                // Drops a user prefix such as "0@" so that "10@media" and "media" are matched
                // alike.
                if (authority.contains("@")) {
                    int nPos = authority.lastIndexOf("@");
                    authority = authority.substring(nPos + 1);
                }
                // Lowercased so the tests ignore case. The media authority must match exactly;
                // the notes and calendar names are matched as prefixes.
                authority = authority.toLowerCase();
                // For example, "com.samsung.android.calendar.share" passes as a calendar prefix,
                // while "media.extra" fails because the media authority must match exactly.
                if (authority.equals(MediaStore.AUTHORITY)
                    || authority.startsWith(PACKAGE_SAMSUNG_NOTE)
                    || authority.startsWith(PACKAGE_CALENDAR)) {
                    inDeviceFlag = true;
                }
            }
            resultFileInfo.setUri(uri);
            resultFileInfo.setDeviceStorage(inDeviceFlag);
            if (inDeviceFlag) {
                // authority is non-null here because inDeviceFlag is set only after the null
                // check. Calendar is tested first, then notes, then media.
                if (authority.startsWith(PACKAGE_CALENDAR)) {
                    String calendarUri = uri.getPath();
                    if (calendarUri != null) {
                        int nPos = calendarUri.lastIndexOf("/");
                        // nPos must be above 0. A path such as "/event.vcs", whose only slash is
                        // at index 0, leaves the file name and source path unset, but the FileInfo
                        // is still returned.
                        if (nPos > 0) {
                            String fileName = calendarUri.substring(nPos + 1);

                            // Only a bare file name is appended, so the built path cannot leave
                            // the app's files directory through "..", a separator or a NUL.
                            if (isPlainFileName(fileName)) {
                                // The path is built for the calling user. For user 150 and file
                                // "a.vcs", the source path becomes
                                // "/data/user/150/com.samsung.android.calendar/files/a.vcs".
                                String dirPath = String.format("/data/user/%d/com.samsung.android.calendar/files/",
                                        UserHandleWrapper.semGetMyUserId());
                                resultFileInfo.setFileName(fileName);
                                resultFileInfo.setSrcFilePath(dirPath + fileName);
                                // The size is not read from disk here and is recorded as 0.
                                resultFileInfo.setFileSize(0);
                            }
                        }
                    }
                } else if (authority.startsWith(PACKAGE_SAMSUNG_NOTE)) {
                    String noteUri = uri.getPath();
                    Log.d(TAG, "getFileInfoFromUri | noteUri getPath [" + noteUri + "]");
                    if (noteUri != null) {
                        int nPos = noteUri.lastIndexOf("/");
                        if (nPos > 0) {
                            String fileName = noteUri.substring(nPos + 1);
                            if (isPlainFileName(fileName)) {
                                // This branch builds the path the same way as the calendar branch,
                                // but under the notes app's files/share/ directory.
                                String dirPath = String.format("/data/user/%d/com.samsung.android.app.notes/files/share/",
                                        UserHandleWrapper.semGetMyUserId());
                                resultFileInfo.setFileName(fileName);
                                resultFileInfo.setSrcFilePath(dirPath + fileName);
                                resultFileInfo.setFileSize(0);
                            }
                        }
                    }
                } else if (authority.startsWith(MediaStore.AUTHORITY)) {
                    // This is reached only for the exact media authority, the only media form
                    // accepted above. All columns are requested.
                    Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        // The cursor moves to the first row before the count check. With zero
                        // rows, errorNum becomes 2 and the method returns null.
                        cursor.moveToNext();
                        if (cursor.getCount() > 0) {
                            // The "_data" column supplies the on-disk path and "_size" supplies
                            // the byte count. The row's MIME type replaces the resolver's.
                            resultFileInfo.setSrcFilePath(cursor.getString(cursor.getColumnIndex("_data")));
                            resultFileInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("_size")));
                            resultFileInfo.setLastModified(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)));
                            resultFileInfo.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
                        } else {
                            errorNum = 2;
                        }
                        cursor.close();
                    } else {
                        errorNum = 3;
                    }
                }
            } else {
                // Content Uris from other authorities keep this code, which the check below lets
                // through.
                errorNum = ERROR_FILE_NOT_IN_DEVICE;
            }
        }
        // Only codes 1, 2 and 3 discard the result; 0 and ERROR_FILE_NOT_IN_DEVICE both return the
        // FileInfo.
        if ((errorNum != ERROR_FILE_NOT_IN_DEVICE) && (errorNum > 0)) {
            Log.d("TAG", "getFileInfoFromUri | errorNum [" + errorNum + "]");
            resultFileInfo = null;
        }
        return resultFileInfo;
    }

    /**
     * Accepts only a single path segment. It rejects null, the empty string, "." and "..", and any
     * name containing '/', the platform separator or a NUL character.
     */
    private static boolean isPlainFileName(String fileName) {
        return fileName != null
                && !fileName.isEmpty()
                && !".".equals(fileName)
                && !"..".equals(fileName)
                && fileName.indexOf('/') < 0
                && fileName.indexOf(File.separatorChar) < 0
                && fileName.indexOf('\0') < 0;
    }

    /**
     * Maps a source path onto /mnt/sdcard by trying three cases in order: the given external root,
     * the extSdCard mount, then any other /storage/ volume not under /storage/emulated/. Matching
     * uses contains, but replacement is anchored with '^', so a match in the middle of the path
     * leaves the string unchanged. For externalPath "/storage/emulated/0",
     * "/storage/emulated/0/DCIM/a.jpg" becomes "/mnt/sdcard/DCIM/a.jpg".
     */
    public static String changeExtSdPath(String srcFilePath, String externalPath) {
        Log.d(TAG, "Start of changeExtSdPath()");
        String retFilePath = srcFilePath;
        try {
            if (externalPath != null && srcFilePath.contains(externalPath)) {
                retFilePath = srcFilePath.replaceFirst("^" + externalPath, PATH_MNT_INTERNALSD);
            } else if (srcFilePath.contains(PATH_STORAGE_EXTSD)) {
                retFilePath = srcFilePath.replaceFirst("^" + PATH_STORAGE_EXTSD, PATH_MNT_INTERNALSD);
            } else if (!srcFilePath.contains(PATH_EMULATED) && srcFilePath.contains(PATH_STORAGE_USB)) {
                // Replaces the volume segment under /storage/. For example,
                // "/storage/ABCD-1234/DCIM/a.jpg" searches for '/' from index 9, finds it at 18,
                // and becomes "/mnt/sdcard/DCIM/a.jpg". A volume root with no slash after the
                // volume name becomes "/mnt/sdcard".
                int slashIndex = srcFilePath.indexOf("/", PATH_STORAGE_USB.length());
                retFilePath = PATH_MNT_INTERNALSD + (slashIndex < 0 ? ""
                        : srcFilePath.substring(slashIndex, srcFilePath.length()));
            }
        } catch (NullPointerException npe) {
            Log.d(TAG, "changeExtSdPath(): npe has occured ", npe);
        }

        return retFilePath;
    }

    public static String changeDestPathWithRealPath(String srcFilePath, int destContainerId) {
        Log.d(TAG, "Start of changeDestPathWithRealPath()");
        // The translation itself is done by PathTranslatorImpl; a new instance is created on every
        // call.
        String retFilePath = new PathTranslatorImpl().translatePath(srcFilePath, destContainerId, false);

        return retFilePath;
    }

    public static boolean isSupportUriAuthority(String pkg, Uri uri) {
        boolean isSupport = false;
        if (uri != null && pkg != null) {
            String authority = uri.getAuthority();
            if (authority != null) {
                Log.d(TAG, "isSupportUriAuthority | " + authority);
                if (authority.contains("@")) {
                    int nPos = authority.lastIndexOf("@");
                    authority = authority.substring(nPos + 1);
                }
                authority = authority.toLowerCase();
                if (authority.startsWith(pkg)) {
                    isSupport = true;
                }
            }
        }
        return isSupport;
    }
}
