/*
 * Gathers the integer codes, string keys, paths and permission names shared by the backup and
 * restore code, grouped into nested interfaces and classes whose fields are all static final.
 * There is no logic here beyond static initialization. The directory paths and mediaUri are
 * computed once when the class loads, and a static block fills FMM_PACKAGE. Each directory string
 * ends in a slash, and each tmp path is a subdirectory of its parent path. Several groups reuse
 * the same numbers, so an int only has meaning together with the group it came from.
 * UriTool.getValidValue reads the Cid values to pick an API path segment.
 */
package com.samsung.knox.securefolder.backuprestore.common;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;

public class BackupAndRestoreConstant {
    // Service State
    public interface State {
        /**
         * The codes are not contiguous: 5 to 7, 9 and 10 are unused, so a state cannot be checked
         * by its lowest and highest values.
         */
        int STATE_NONE = 0;
        int STATE_UPLOAD_INIT_START = 1;
        int STATE_UPLOAD_INIT_FAILED = 2;
        int STATE_UPLOAD_START = 3;
        int STATE_UPLOAD_FAILED = 4;
        int STATE_DELETE_FAILED = 8;
        int STATE_DOWNLOAD_START = 11;
        int STATE_DOWNLOAD_FAILED = 12;
    }

    public interface Action {

        int ACTION_NONE = 0;
        /**
         * Backup is -1 and cancel is 2, so numeric order does not follow declaration order;
         * compare these codes by name, not by size.
         */
        int ACTION_BACKUP = -1;
        int ACTION_RESTORE = 1;
        int ACTION_RESUME = 3;
        int ACTION_RESTORE_GET_DETAILS = 4;
        int ACTION_RESTORE_GET_SIZE = 5;
        int ACTION_CANCEL = 2;
    }

    public interface Result {
        /**
         * This shares the value -1 with Action.ACTION_BACKUP; the two groups are separate sets of
         * codes.
         */
        int ERROR_CODE_EXCEPTION = -1;

        /**
         * Backup Result Codes
         */
        int ACTION_BACKUP_COMPLETED = 0;
        int ACTION_BACKUP_FAILED = 1;
        int ACTION_BACKUP_CANCEL_COMPLETED = 3;
        int ACTION_NO_SERVER_STORAGE = 2;

        /**
         * Result Codes for Getting Restore Info Details
         */
        int ACTION_GETDETAILS_COMPLETED = 100;
        int ACTION_GETDETAILS_FAILED = 101;
        int ACTION_GETSIZE_COMPLETED = 102;
        int ACTION_GETSIZE_FAILED = 103;
        /**
         * This sits at 4, next to the backup codes 0 to 3, rather than in the 100 range of its
         * neighbours.
         */
        int ACTION_NO_BACKUP_DATA = 4;

        /**
         * Restore Result Codes
         */
        int ACTION_RESTORE_COMPLETED = 10;
        int ACTION_RESTORE_FAILED= 11;
        int ACTION_RESTORE_CANCEL_COMPLETED = 12;

        /**
         * Notification and progress result codes
         */
        int ACTION_UPDATE_BACKUP_PROGRESS = 202;
        int ACTION_UPDATE_PROGRESS_DIALOG = 203;
        int ACTION_RESTORE_COMPLETE_DIALOG = 204;
        int ACTION_UPDATE_RESTORE_PROGRESS = 206;
        int ACTION_CANCEL_NOTIFICATION = 210;
        int ACTION_BACKUP_FINISH_DIALOG = 211;
        int ACTION_DELETE_SUCCESS = 212;
        int ACTION_DELETE_FAILURE = 213;
        int ACTION_QUOTA_SUCCESS = 214;
        int ACTION_QUOTA_FAILURE = 215;
        int ACTION_NETWORK_CONNECTED = 216;
        int ACTION_NO_APPS_AVAILABLE = 217;
        int ACTION_COLLECT_DATA = 218;
        int ACTION_RESTORE_DATA = 219;
        int ACTION_CURRENT_DEVICE_DETAILS_SUCCESS = 220;
        int ACTION_CURRENT_DEVICE_DETAILS_FAILED = 221;
        int ACTION_SMARTSWITCH_BACKUP_PICKER_DETAILS_SUCCESS = 222;
        int ACTION_SMARTSWITCH_BACKUP_PASSWORD_INPUT_SUCCESS = 223;
        int ACTION_SMARTSWITCH_RESTORE_PASWORD_SUCCESS = 224;
        int ACTION_SMARTSWITCH_BACKUP_SUCCESS = 225;
        int ACTION_SMARTSWITCH_RESTORE_SUCCESS = 226;
        int ACTION_SMARTSWITCH_BACKUP_FAIL = 227;
        int ACTION_SMARTSWITCH_BACKUP_CANCELLED = 229;
        int ACTION_RESPONSE_SMARTSWITCH_BACKUP_CANCELLED = 230;
        int ACTION_SMARTSWITCH_RESTORE_PROGRESS_DATA = 231;
        int ACTION_SMARTSWITCH_RESTORE_FAIL = 232;
        int ACTION_SMARTSWITCH_BACKUP_FINISH = 233;

        /**
         * 228 fills the gap between 227 and 229, so the run from 222 to 233 has no holes.
         */
        int ACTION_DELETE_SMARTSWITCH_DATA = 228;

        /**
         * Package installation fail
         */
        int PACKAGE_INSTALLATION_FAIL = 998;

        /**
         * Other Error Codes
         */
        int FAIL_AUTHENTICATION = 305;
        /**
         * These codes share the 3xx space with KnoxBnRServiceConstants.ResultCode, and
         * FAIL_AUTHENTICATION (305) has the same value as ResultCode.FAIL_AUTHENTICATION.
         */
        int FAIL_NO_PERMISSION = 320;
        int FAIL_OTHER = 309;
    }

    /**
     * Four opaque client ids. UriTool.getValidValue maps SECURE_APP_CID to "secure_app/",
     * KNOX_APP_CID to "knox_app/" and SECURE_CID to "secure/". Every other string, including
     * KNOX_CID, maps to "knox/", so a new id added here falls into that branch unless
     * getValidValue is extended. A null cid throws there because it calls cid.equals.
     */
    public interface Cid{
        String SECURE_CID = "sGanX5w6uw";
        String KNOX_CID = "SODXoSK9kF";
        String KNOX_APP_CID = "QDY60wFYYn";
        String SECURE_APP_CID = "ES8ZMw4yQs";
    }

    /**
     * Its value differs from KnoxBnRServiceConstants.ResultCode.FAIL_SERVER_STORAGE_FULL (311), so
     * the two cannot stand in for each other.
     */
    public static final int KVS_SERVER_STORAGE_FULL = 20003;

    /**
     * The dialog ids skip 6, 8 and 11.
     */
    public static final class Dialog {
        public static final int NETWORK_FLIGHT_MODE = 1;
        public static final int NETWORK_MOBILEDATA_OFF = 2;
        public static final int NETWORK_ROAMING_ON = 3;
        public static final int NETWORK_ROAMING_OFF = 4;
        public static final int NETWORK_DATAUSAGE_LIMIT = 5;
        public static final int NETWORK_NO_SIGNAL = 7;

        public static final int NO_NETWORK = 9;
        public static final int ALLOW_APP_INSTALLATION = 10;
        public static final int SAMSUNG_NOTES_MIGRATION = 12;
        public static final int CALENDAR_PERMISSION_ERROR = 13;
        public static final int RESTORE_FAILED_DIALOG = 14;
    }

    /**
     * 100 to 103 match the numbers of Result.ACTION_GETDETAILS_COMPLETED to ACTION_GETSIZE_FAILED,
     * so a request type and a result code cannot be told apart if both are kept in one int.
     */
    public interface RequestType {
        int MANUAL_BACKUP = 100;
        int AUTO_BACKUP = 101;
        int FMM_BACKUP = 102;
        int SS_BACKUP = 103;
        int MANUAL_RESTORE = 104;
        int SS_RESTORE = 105;
    }

    public static final class DialogAction {
        public static final int POSITIVE_CLICK = 1;
        public static final int NEGATIVE_CLICK = 2;
    }

    /**
     * Bytes per kilobyte; dividing a byte count by it twice gives megabytes, for example 5242880 /
     * 1024 / 1024 = 5.
     */
    public static final int KILOBYTE = 1024;
    public static final String RESTORE_SELECTIONS_LIST = "RESTORE_SELECTIONS_LIST";
    /**
     * Declared long, unlike KILOBYTE, so arithmetic that uses it is done in 64 bits.
     */
    public static final long DEL_INCREMENT = 1024;
    /**
     * Directory where all the backup files will be saved.
     */
    public static final String BackupOtherDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/knoxbackupfile/";

    /**
     * Smart Switch Directory Path
     */
    public static final String BackupOtherDir_ss  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartSwitch/";

    /**
     * Directory where all the temporary backup files will be saved.
     */
    public static final String BackupTmpDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/knoxbackupfile/tmp/";


    /**
     * Smart Switch temporary directory path
     */
    public static final String BackupOtherTmpDir_ss = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartSwitch/tmp/";

    /**
     * Find My Mobile packages
     */
    public static final ArrayList<String> FMM_PACKAGE = new ArrayList<>();
    static {
        // The list is filled once while the class loads and holds two package names. It stays
        // mutable, so any later add or remove is seen by every reader.
        FMM_PACKAGE.addAll(Arrays.asList(new String[] {"com.sfbnr.fmmsimulationapp", "com.samsung.android.fmm"}));
    }

    /**
     * App data archive extension.
     */
    public static final String APP_DATA_FILE_EXTENSION = "tar";

    /**
     * Dummy file name.
     */
    public static final String dummyName = "dummy";

    /**
     * Event backup file name
     */
    public static final String BackupVCSFileName = "event" + "." + "vcs";

    /**
     * ToDo task backup file
     */
    public static final String BackupVTSFileName = "task" + "." + "vts";

    /**
     * Contact backup file name
     */
    public static final String BackupVCFFileName = "contactbackup" + "."
            + "vcf";

    /**
     * Calendar events uri
     */
    public static final String URI_DB_VCS = "content://com.android.calendar/events/";

    /**
     * Task backup uri
     */
    public static final String URI_DB_VTS = "content://com.android.calendar/syncTasks/";

    /**
     * The content URI of the platform media files table on the external volume, built once when
     * the class loads.
     */
    public static final Uri mediaUri = MediaStore.Files
            .getContentUri("external");

    /**
     * Each action string writes out the package prefix in full rather than building it from
     * APPLICATION_PACKAGE_NAME, so changing that field leaves the others as they are.
     */
    public interface OperationActions {
        public static final String APPLICATION_PACKAGE_NAME = "com.samsung.knox.securefolder";
        public static final String ACTION_BACKUP_COMPLETED = "com.samsung.knox.securefolder.ACTION_BACKUP_COMPLETED";
        public static final String ACTION_BACKUP_FAILED = "com.samsung.knox.securefolder.ACTION_BACKUP_FAILED";
        public static final String ACTION_BACKUP_CANCELLED = "com.samsung.knox.securefolder.ACTION_BACKUP_CANCELLED";
        public static final String ACTION_RESTORE_COMPLETED = "com.samsung.knox.securefolder.ACTION_RESTORE_COMPLETED";
        public static final String ACTION_RESTORE_FAILED = "com.samsung.knox.securefolder.ACTION_RESTORE_FAILED";
        public static final String ACTION_RESTORE_CANCELLED = "com.samsung.knox.securefolder.ACTION_RESTORE_CANCELLED";
        public static final String ACTION_LASTBACKUP_TIME_UPDATED = "com.samsung.knox.securefolder.ACTION_LASTBACKUP_TIME_UPDATED";
    }

    public interface INTENT {
        /**
         * The platform's connectivity-change action name, written as a literal.
         */
        public static final String CONNECTIVITY_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";
    }

    public static final class Operations {
        public static final String OP_DELETE = "DELETE";
    }

    public interface SAMSUNG_ACCOUNT_AUTH {
        public static final int OPEN_BACKUP_MENU = 1;
        public static final int OPEN_RESTORE_MENU = 2;
        public static final int OPEN_DELETE_MENU = 3;
        public static final int NO_ACTION = 4;
    }

    /**
     * Backup and restore permissions.
     */
    public static final String BNR_SBROWSER_PERMISSION = "com.sec.android.app.sbrowser.permission.BACKUP_RESTORE";
    public static final String BNR_APP_PERMISSION = "com.samsung.knox.bnr.permission.ACCESS";
    public static final String BNR_SMARTSWITCH_PERMISSION = "com.wssnps.permission.COM_WSSNPS";

    /**
     * The two strings share one prefix and differ only in the Start or Stop suffix.
     */
    public static final String AUTOBACKUP_START = "com.samsung.knox.bnr.AutoBackup_Start";
    public static final String AUTOBACKUP_STOP = "com.samsung.knox.bnr.AutoBackup_Stop";
    /**
     * A single bit, 1 << 24, so it can be OR-ed with other flag values without changing them.
     */
    public static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000;


}
