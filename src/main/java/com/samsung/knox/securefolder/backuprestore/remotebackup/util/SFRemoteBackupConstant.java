/*
 * Constants shared by the remote backup code: numeric error codes, intent actions for account
 * sign-in and sign-out, request action and extra keys, a permission string, quota usage keys, a
 * notification id and a list of FMM package names. They are grouped in nested interfaces, so every
 * field there is implicitly public static final and needs no instance.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup.util;

import java.util.ArrayList;
import java.util.Arrays;

public class SFRemoteBackupConstant {

    /**
     * The codes are not contiguous. Zero means no error and most failures fall between 301 and
     * 307, but NO_NETWORK is 324 and GENERAL_ERROR is 326, so range checks on these values would
     * miss them.
     */
    public interface RemoteBackupErrorCode {
        int NO_ERROR = 0;
        int NO_NETWORK = 324;
        int NO_DATA_TO_BACKUP = 301;
        int NO_SERVER_SPACE = 302;
        int PERMISSION_ERROR = 303;
        int APK_ERROR = 304;
        int NO_SELECTION = 305;
        int NO_ONGOING_BACKUP = 306;
        int GENERAL_ERROR = 326;
        int MOUNT_ERROR = 307;
    }

    public interface RemoteBackupIntent {
         String SIGN_IN_COMPLETED = "com.samsung.knox.bnr.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
         String SIGN_OUT_COMPLETE = "com.samsung.knox.bnr.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
    }

    public interface RemoteBackupConstant {
         String REMOTE_BACKUP_ACTION = "com.samsung.knox.bnr.remote_backup_request";
         String FMM_SOURCE_LIST = "fmm_source_list";
         String FMM_START_BACKUP_ACTION = "fmm_start_backup";
         String FMM_CANCEL_BACKUP_ACTION = "fmm_cancel_backup";
         String REMOTE_CANCEL_ACTION_FROM_BNR = "fmm_cancel_backup_from_bnr";
         String FMM_URGENT_REQUEST = "fmm_urgent_request";
         String FMM_GET_QUOTA_USAGE = "fmm_get_quota_usage";
    }

    public interface RemotePermission {
         String REMOTE_PERMISSION = "com.sec.pcw.device.permission.PROTECT_SYSTEM";
    }

    public interface RemoteQuotaConstant {
         String TOTAL_USAGE = "total_usage";
         String TOTAL_QUOTA = "total_quota";
         String CURRENT_DEVICE_USAGE = "current_device_usage";
         String CONTAINER_USAGE = "container_usage";
    }

    public interface RemoteNotification {
        int REMOTE_NOTIFICATION_ID = 3;
    }

    private static final String FMM_SIMULATOR_PACKAGE = "com.sfbnr.fmmsimulationapp";
    private static final String FMM_MAIN_PACKAGE = "com.samsung.android.fmm";

    /**
     * Built once when the class loads and holds two entries in a fixed order: the simulator
     * package first, then the main package.
     */
    public static final ArrayList<String> FMM_PACKAGE = new ArrayList<>();

    static {
        FMM_PACKAGE.addAll(Arrays.asList(FMM_SIMULATOR_PACKAGE, FMM_MAIN_PACKAGE));
    }

}
