/*
 * Collects the fixed strings, paths and integer codes that the backup and restore code shares:
 * permission and broadcast names, file names, storage directories, and grouped codes for results,
 * actions, dialogs, states and request types. A few values are computed when the class first
 * loads, from BNRUtils calls, external storage and MediaStore, so loading the class runs those
 * calls. Other code compares against these values, so changing one changes what that code matches.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.samsung.knox.securefolder.backuprestore.BNRUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class BackupAndRestoreConstant {

    /**
     * Permission names; WallpaperBNR registers its receiver with the second one, so only
     * broadcasts from senders holding it reach that receiver.
     */
    public static final String BNR_APP_PERMISSION = "com.samsung.knox.bnr.permission.ACCESS";
    public final static String BNR_SMARTSWITCH_PERMISSION = "com.wssnps.permission.COM_WSSNPS";

    /**
     * Broadcast action names for starting and stopping automatic backup.
     */
    public final static String AUTOBACKUP_START = "com.samsung.knox.bnr.AutoBackup_Start";
    public final static String AUTOBACKUP_STOP = "com.samsung.knox.bnr.AutoBackup_Stop";

    /**
     * Task and event export file names; the two content URIs below point at the calendar
     * provider's task and event tables.
     */
    public static final String BackupVTSFileName = "task.vts";
    public static final String BackupVCSFileName = "event.vcs";

    public final static String URI_DB_VTS = "content://com.android.calendar/syncTasks/";
    public final static String URI_DB_VCS = "content://com.android.calendar/events/";

    /**
     * Both values come from BNRUtils when the class loads, not at compile time, so they are not
     * constant expressions and are not inlined into other classes.
     */
    public static final String KNOX_SETTINGS_PACKAGE_NAME = BNRUtils.getContainerPackageName();
    public static final String KNOX_SETTINGS_IMPLEMENT_KIES_INTERFACE = BNRUtils.getMetaData();

    /**
     * Absolute paths built once at class load from the external storage root, each ending in '/'
     * so callers can append file names directly. WallpaperBNR uses BackupOtherDir as the backup
     * destination and as the prefix of the paths it returns.
     */
    public final static String BackupTmpDir =  Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/knoxbackupfile/tmp/";
    public final static String BackupOtherDir =  Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/knoxbackupfile/";
    public final static String BackupOtherDir_sw =  Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/SmartSwitch/";

    public final static String BackupVCFFileName = "contactbackup.vcf";

    /**
     * File extensions, written without a leading dot.
     */
    public final static String APP_DATA_FILE_EXTENSION = "tar";
    public final static String APP_ICON_FILE_EXTENSION = "icon";

    public final static String dummyName = "dummy";

    public final static String RESTORE_SELECTIONS_LIST = "RESTORE_SELECTIONS_LIST";

    /**
     * A single bit, 1 shifted left by 24.
     */
    public static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000;

    public static final int KVS_SERVER_STORAGE_FULL = 20003;

    /**
     * 1024, the same number as KILOBYTE below.
     */
    public final static long DEL_INCREMENT = 1024;

    /**
     * Client ids; UriTool.getValidValue gives SECURE_APP_CID, KNOX_APP_CID and SECURE_CID their
     * own path segments and sends everything else, KNOX_CID included, to knox/. Interface fields
     * are implicitly public, static and final.
     */
    public interface Cid {
        String KNOX_CID = "KNOX_CID_PLACEHOLDER";
        String KNOX_APP_CID = "KNOX_APP_CID_PLACEHOLDER";
        String SECURE_CID = "SECURE_CID_PLACEHOLDER";
        String SECURE_APP_CID = "SECURE_APP_CID_PLACEHOLDER";
    }

    /**
     * Broadcast action names, all under the app's package name, which also sits here as
     * APPLICATION_PACKAGE_NAME.
     */
    public interface OperationActions {
        String ACTION_BACKUP_COMPLETED = "com.samsung.knox.securefolder.ACTION_BACKUP_COMPLETED";
        String ACTION_BACKUP_FAILED = "com.samsung.knox.securefolder.ACTION_BACKUP_FAILED";
        String ACTION_RESTORE_COMPLETED = "com.samsung.knox.securefolder.ACTION_RESTORE_COMPLETED";
        String ACTION_RESTORE_FAILED = "com.samsung.knox.securefolder.ACTION_RESTORE_FAILED";
        String APPLICATION_PACKAGE_NAME = "com.samsung.knox.securefolder";
        String ACTION_BACKUP_CANCELLED = "com.samsung.knox.securefolder.ACTION_BACKUP_CANCELLED";
        String ACTION_RESTORE_CANCELLED = "com.samsung.knox.securefolder.ACTION_RESTORE_CANCELLED";
        String ACTION_LASTBACKUP_TIME_UPDATED = "com.samsung.knox.securefolder.ACTION_LASTBACKUP_TIME_UPDATED";
    }

    public static final class Operations {
        public static final String OP_DELETE = "DELETE";
    }

    /**
     * Integer outcome codes, each value in this interface distinct. The derived ones are
     * ACTION_CANCEL_NOTIFICATION (210) plus an offset, so ACTION_BACKUP_FINISH_DIALOG is 211 and
     * ACTION_CURRENT_DEVICE_DETAILS_FAILED is 221.
     */
    public interface Result {
        final static int ACTION_BACKUP_COMPLETED = 0;
        final static int ACTION_BACKUP_FAILED = 1;
        final static int ACTION_BACKUP_CANCEL_COMPLETED = 3;
        final static int ACTION_RESTORE_COMPLETED = 10;
        final static int ACTION_RESTORE_FAILED = 11;
        final static int ACTION_RESTORE_CANCEL_COMPLETED = 12;
        final static int ACTION_GETDETAILS_COMPLETED = 100;
        final static int ACTION_GETDETAILS_FAILED = 101;
        final static int ACTION_GETSIZE_COMPLETED = 102;
        final static int ACTION_GETSIZE_FAILED = 103;
        final static int ACTION_UPDATE_BACKUP_PROGRESS = 202;
        final static int ACTION_UPDATE_PROGRESS_DIALOG = 203;
        final static int ACTION_RESTORE_COMPLETE_DIALOG = 204;
        final static int ACTION_UPDATE_RESTORE_PROGRESS = 206;

        final static int ACTION_CANCEL_NOTIFICATION = 210;
        /**
         * Offsets 1 through 11 fill 211 to 221, so a new code added here must avoid that block and
         * the other values in this interface.
         */
        final static int ACTION_BACKUP_FINISH_DIALOG = ACTION_CANCEL_NOTIFICATION + 1;

        final static int ACTION_DELETE_SUCCESS = ACTION_CANCEL_NOTIFICATION + 2;
        final static int ACTION_DELETE_FAILURE = ACTION_CANCEL_NOTIFICATION + 3;
        final static int ACTION_QUOTA_SUCCESS = ACTION_CANCEL_NOTIFICATION + 4;
        final static int ACTION_QUOTA_FAILURE = ACTION_CANCEL_NOTIFICATION + 5;
        final static int ACTION_NETWORK_CONNECTED = ACTION_CANCEL_NOTIFICATION + 6;
        final static int ACTION_NO_APPS_AVAILABLE = ACTION_CANCEL_NOTIFICATION + 7;

        final static int ACTION_COLLECT_DATA = ACTION_CANCEL_NOTIFICATION + 8;
        final static int ACTION_RESTORE_DATA = ACTION_CANCEL_NOTIFICATION + 9;

        final static int ACTION_CURRENT_DEVICE_DETAILS_SUCCESS = ACTION_CANCEL_NOTIFICATION + 10;
        final static int ACTION_CURRENT_DEVICE_DETAILS_FAILED = ACTION_CANCEL_NOTIFICATION + 11;

        final static int PACKAGE_INSTALLATION_FAIL = 998;

        final static int FAIL_AUTHENTICATION = 305;
        final static int FAIL_OTHER = 309;
        final static int FAIL_NO_PERMISSION = 320;

        /**
         * Negative, so it cannot clash with any other code here, all of which are zero or above.
         */
        final static int ERROR_CODE_EXCEPTION = -1;

        /**
         * These two fill the values 4 and 2, which the backup codes above leave unused.
         */
        final static int ACTION_NO_BACKUP_DATA = 4;
        final static int ACTION_NO_SERVER_STORAGE = 2;
    }

    public static final class DialogAction {
        public static final int POSITIVE_CLICK = 1;
        public static final int NEGATIVE_CLICK = 2;
    }
    /**
     * Action codes; backup is -1 rather than a positive number, so a check such as action > 0
     * matches restore and the later actions but not backup.
     */
    public interface Action {
        public final static int ACTION_NONE = 0;
        public final static int ACTION_BACKUP = -1;
        public final static int ACTION_RESTORE = 1;
        public final static int ACTION_CANCEL = 2;
        public final static int ACTION_RESUME = 3;
        public final static int ACTION_RESTORE_GET_DETAILS = 4;
        public final static int ACTION_RESTORE_GET_SIZE = 5;
        public final static int ACTION_DEVICE_SELECTED = 6;
    }

    /**
     * Dialog ids; 6 and 11 are not assigned.
     */
    public static final class Dialog {
        public static final int NETWORK_FLIGHT_MODE = 1;
        public static final int NETWORK_MOBILEDATA_OFF = 2;
        public static final int NETWORK_ROAMING_ON = 3;
        public static final int NETWORK_ROAMING_OFF = 4;
        public static final int NETWORK_DATAUSAGE_LIMIT = 5;
        public static final int NETWORK_NO_SIGNAL = 7;
        public static final int NETWORK_MOBLIEDATA_WARNING = 8;
        public static final int NO_NETWORK = 9;
        public static final int ALLOW_APP_INSTALLATION = 10;
        public static final int SAMSUNG_NOTES_MIGRATION = 12;
        public static final int CALENDAR_PERMISSION_ERROR = 13;
        public static final int RESTORE_FAILED_DIALOG = 14;

    }

    /**
     * Operation states; the values skip several numbers, such as 5 to 7 and 9 to 10.
     */
    public interface State {
        public static final int STATE_NONE = 0;
        public static final int STATE_UPLOAD_INIT_START = 1;
        public static final int STATE_UPLOAD_INIT_FAILED = 2;
        public static final int STATE_UPLOAD_START = 3;
        public static final int STATE_UPLOAD_FAILED = 4;
        public static final int STATE_DELETE_FAILED = 8;
        public static final int STATE_DOWNLOAD_START = 11;
        public static final int STATE_DOWNLOAD_FAILED = 12;
    }

    /**
     * Request origins numbered 100 to 105; 100 to 103 also occur in Result, so a bare int does not
     * show which set it belongs to.
     */
    public interface RequestType {
        public final static int MANUAL_BACKUP = 100;
        public final static int AUTO_BACKUP = 101;
        public final static int FMM_BACKUP = 102;
        public final static int SS_BACKUP = 103;
        public final static int MANUAL_RESTORE = 104;
        public final static int SS_RESTORE = 105;
    }

    public interface INTENT {
        public static final String CONNECTIVITY_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";
    }

    public interface SAMSUNG_ACCOUNT_AUTH {
        static final public int OPEN_BACKUP_MENU = 1;
        static final public int OPEN_RESTORE_MENU = 2;
        static final public int OPEN_DELETE_MENU = 3;
        static final public int NO_ACTION = 4;
    }

    /**
     * Bytes in a kilobyte.
     */
    public static final int KILOBYTE = 1024;

    /**
     * Resolved once at class load, for the external volume, through MediaStore.
     */
    public static final Uri mediaUri = MediaStore.Files.getContentUri("external");
    public static final String HOMESCREEN_PERMISSION = "com.sec.permission.BACKUP_RESTORE_HOMESCREEN";
    /**
     * Public and mutable: the static block below fills it once, yet any caller can add or remove
     * entries at run time.
     */
    public static final ArrayList<String> FMM_PACKAGE = new ArrayList<String>();
    static {
        FMM_PACKAGE.addAll(Arrays.asList("com.sfbnr.fmmsimulationapp","com.samsung.android.fmm"));
    }
}
