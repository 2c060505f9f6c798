/*
 * Holds shared constants and static helpers for moving files and contacts between the personal
 * side and a Knox container: result codes, notification ids, intent keys, permissions and provider
 * URIs. The helpers check a source and destination container id pair and file names, turn a
 * numeric result into a string resource message, and read or write boolean move-state flags. Those
 * flags live in the preferences file named by RCPConstants.RCP_MOVE_PREFERENCES. Apart from that
 * file, the helpers keep no state of their own.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.util;

import com.samsung.knox.securefolder.common.util.VersionUtil;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.rcpcomponents.sync.RCPConstants;

import java.io.File;

public class MoveUtils {

    private static final String TAG = "MoveUtils";

    public static final int SUCCESS = 0;

    public static final int NO_AVAILBLE_FILE_TO_MOVE = -200000;
    /**
     * These are the standard POSIX errno values negated, so ENOSPC is -28. getErrorMessage maps
     * ENOSPC to the storage-full string.
     */
    public static final int ENOSPC = -28;
    public static final int ENAMETOOLONG = -36;

    public static final int ENOENT = -2;
    public static final int EACCES = -13;
    public static final int EBUSY = -16;

    /**
     * These sit far below the errno range, so they cannot collide with negated errno values. The
     * first two share a message with their positive FAIL_ERROR_CODE_ twins. REMOTE_EXCEPTION has
     * no case in getErrorMessage and falls to the undefined string.
     */
    public static final int POLICY_NOT_ALLOWED = -1000000;
    public static final int REGISTRATION_EXCEPTION = -1000001;
    public static final int REMOTE_EXCEPTION = -1000002;

    public static final int NOTIFICATION_ID_MOVE_FILES = 105;
    public static final int NOTIFICATION_ID_MOVE_CONTACTS = 106;

    public static final int TAP_NOTIFICATION = 101;

    /**
     * Positive failure codes form a scheme separate from the negative ones. NOT_ERROR shares the
     * value 0 with SUCCESS, so getErrorMessage reports it as success. Only 5, 6, 8, 11 and 12 have
     * their own case there.
     */
    public static final int FAIL_ERROR_CODE_NOT_ERROR = 0;
    public static final int FAIL_ERROR_CODE_CONTAINER_STATE_PROBLEM = 1;
    public static final int FAIL_ERROR_CODE_CANCELED = 2;
    public static final int FAIL_ERROR_CODE_SRCDIR_REMOVE_FAIL = 3;
    public static final int FAIL_ERROR_CODE_SRC_NOT_EXIST = 6;

    public static final int FAIL_ERROR_CODE_FILE_MOVE_FAIL = 7;
    public static final int FAIL_ERROR_CODE_NOT_ALLOWED_FILENAME = 5;
    public static final int FAIL_ERROR_CODE_STORAGE_FULL = 8;

    // Security error code
    public static final int FAIL_ERROR_CODE_FILE_NAME_TOO_LONG = 14;
    public static final int FAIL_ERROR_CODE_PERMISSIONS_DENIED = 13;
    public static final int FAIL_ERROR_CODE_POLICY_NOT_ALLOWED = 11;

    // Bridge exception error code
    public static final int FAIL_ERROR_CODE_REMOTE_EXCEPTION = 10;
    public static final int FAIL_ERROR_CODE_FILE_REGISTRATION_EXCEPTION = 12;

    /**
     * This is not final, so any code can reassign it, while every other value in this class is a
     * compile-time constant.
     */
    public static int PROGRESS_MAX = 100;
    public static final String MOVE_TYPE = "move_type";
    public static final String MOVE_FILES = "move_files";
    public static final String MOVE_CONTACTS = "move_contacts";
    public static final String CONTACT_OPERATIONS_HANDLER_PERM =
            "com.sec.knox.bridge.permission.CONTACT_OPERATION_HANDLER";

    public static final String FILE_OPERATIONS_HANDLER_PERM =
            "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER";

    public static final String IS_MOVE_TO_SECURE_FOLDER = "is_move_to_secure_folder";

    public static final Uri UNLIMITED_SHARE_URI_FROM_MYFILES = Uri
            .parse("content://myfiles/unlimited_move_list");

    public static final Uri UNLIMITED_SHARE_URI_FROM_GALLERY = Uri
            .parse("content://com.sec.android.gallery3d.provider/unlimited_move_list");

    /**
     * This shortcut always applies the full existence check.
     */
    public static boolean isContainerIdIsValid(int src, int dst, Context context) {
        return isContainerIdIsValid(src, dst, true, context);
    }

    /**
     * With existence false, only negative ids are rejected. Otherwise exactly two shapes pass: src
     * 0 with an existing dst, or an existing nonzero src with dst 0. Equal ids, a negative id, a
     * missing container or two nonzero ids all return false. Example: src 0 with dst 150 passes
     * only if the persona service reports 150 as existing, and src 150 with dst 151 fails.
     */
    public static boolean isContainerIdIsValid(int src, int dst, boolean existence, Context context) {
        if (existence) {
            if (src == dst) {
                return false;
            }
            if (src < 0 || dst < 0) {
                return false;
            }
            SemPersonaManager container = (SemPersonaManager) context.getSystemService("persona");
            if (src == 0) {
                if (!container.exists(dst) || src != 0) {
                    return false;
                }
                return true;
            }
            if (container.exists(src)) {
                if (dst != 0 || !container.exists(src)) {
                    return false;
                }
                return true;
            }
        } else {
            if (src < 0 || dst < 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only the text after the last dot counts, compared case-insensitively. "Setup.APK" yields
     * "apk" and is refused, while "photo.apk.jpg" yields "jpg" and passes. A name with no dot, or
     * one ending in a dot (empty extension), passes, and a null name throws.
     */
    public static boolean isAllowedFileName(String filename) {
        int index = filename.lastIndexOf(".");
        if (index == -1) {
            return true;
        }
        String fileExtName = filename.substring(index + 1, filename.length()).toLowerCase();
        if ("apk".equals(fileExtName)) {
            Log.d(TAG, " Not Allowed fileExtName   : " + fileExtName);
            return false;
        } else {
            Log.d(TAG, " Allowed fileExtName   : " + fileExtName);
        }
        return true;
    }

    /**
     * Several codes from the negative and positive schemes share one string resource, and any
     * unmapped code keeps R.string.UNDEFINED. Only the registration message is formatted, with
     * dstPath as its argument. If the resource lookup throws, the literal fallback text is
     * returned instead.
     */
    public static String getErrorMessage(Context context, int errorId, String dstPath) {
        String errorMessage = "General error";
        int resourceId = R.string.UNDEFINED;

        switch (errorId) {
            case SUCCESS:
                resourceId = R.string.SUCCESS;
                break;

            case ENOSPC:
            case FAIL_ERROR_CODE_STORAGE_FULL:
                resourceId = R.string.ENOSPC;
                break;

            case FAIL_ERROR_CODE_SRC_NOT_EXIST:
                resourceId = R.string.no_files_to_move;
                break;

            case POLICY_NOT_ALLOWED:
            case FAIL_ERROR_CODE_POLICY_NOT_ALLOWED:
                resourceId = R.string.POLICY_NOT_ALLOWED;
                break;

            case REGISTRATION_EXCEPTION:
            case FAIL_ERROR_CODE_FILE_REGISTRATION_EXCEPTION:
                resourceId = R.string.REGISTRATION_EXCEPTION;
                break;

            case FAIL_ERROR_CODE_NOT_ALLOWED_FILENAME:
                resourceId = R.string.cant_move_item;
                break;

            default:
                break;
        }

        try {
            if (resourceId == R.string.REGISTRATION_EXCEPTION) {
                errorMessage = context.getResources().getString(resourceId, dstPath);
            } else {
                errorMessage = context.getResources().getString(resourceId);
            }
            Log.d(TAG, "getErrorMessage, ErrorId : " + errorId + " , ErrorMessage : " + errorMessage);
        } catch (Exception e) {
            Log.d(TAG, "getErrorMessage(): cannot get error resource for resourceId=" + resourceId
                    + "; message: " + e.getMessage());
        }

        return errorMessage;
    }

    public static Uri insertUserInfoToUri(Uri uri, int userId) {
        StringBuilder builder = new StringBuilder(uri.toString());
        // insert right after the "content://" prefix
        builder.insert(10, userId + "@");
        return Uri.parse(builder.toString());
    }

    public static String getContainerName(int containerId, Context context) {
        return SemPersonaManager.getPersonaName(context, containerId);
    }

    /**
     * The system font scale is capped at 1.3, so a 1.5 setting returns 1.3, while 1.0 or exactly
     * 1.3 pass through unchanged.
     */
    public static float getFontScale(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        if (fontScale > 1.3f) {
            return 1.3f;
        }
        return fontScale;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. apply updates the in-memory preferences at once and writes
     * to disk asynchronously, so getMoveToSFStatePreference sees the new value immediately in this
     * process.
     */
    public static void setMoveToSFStatePreference(Context context, String key, boolean state) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(RCPConstants.RCP_MOVE_PREFERENCES, 0).edit();
        editor.putBoolean(key, state);
        editor.apply();
    }

    /**
     * A key that was never written reads as false.
     */
    public static boolean getMoveToSFStatePreference(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(RCPConstants.RCP_MOVE_PREFERENCES, 0);
        boolean state = prefs.getBoolean(key, false);
        return state;
    }

    /**
     * This returns true when the reported One UI version number is at or above the fixed
     * threshold.
     */
    public static boolean isMyFilesPickerInterfaceChanged() {
        return VersionUtil.INSTANCE.getOneUIVersion() >= 110500;
    }

    /**
     * Free space is available blocks times block size, so 1,000 blocks of 4,096 bytes give
     * 4,096,000. Any failure returns -1, which keeps an error distinct from a genuine 0.
     */
    public static long getAvailableStorage() {
        long availableBytes = 0;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            availableBytes = stat.getAvailableBlocksLong()
                    * stat.getBlockSizeLong();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return availableBytes;
    }

}
