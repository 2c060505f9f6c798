/*
 * Groups the string keys, HTTP header names, path segments, request codes, size limits and result
 * codes shared by the backup client code. Fields in an interface are implicitly public static
 * final, and the nested interfaces are implicitly static. Values can be read as
 * KnoxBnRServiceConstants.API.KNOX, or unqualified inside an implementing class.
 */
package com.samsung.knox.securefolder.backuprestore.server;

public interface KnoxBnRServiceConstants {

    String SVC = "svc";
    String KNOX_UNAME = "knox1";
    String CID_PARM = "cid";
    String DID_PARM = "did";
    String DEVICE_ID_PARM = "device_id";
    String CTID_PARM = "ctid";
    String CREATE_UPLOAD_TOKEN = "create_upload_token";
    String TYPE = "type";
    String DATE_TAKEN = "datetaken";
    String SIZE = "size";
    /**
     * CONTENT_LENGTH and CONTENT_TYPE hold the standard HTTP header names. CONTENT_RANGE holds
     * "Range", the request header name, while CONTENT_RANGE2 is a separate lowercase key.
     */
    String CONTENT_LENGTH =  "Content-Length";
    String CONTENT_TYPE ="Content-Type";
    String CONTENT_RANGE = "Range";
    String CONTENT_RANGE2 = "content_range";
    String FILE = "file";
    String FILE_ID = "file_id";
    String HASH = "hash";
    String KNOX_NAME = "knox_name";
    String ID = "id";
    String COUNT = "count";
    /**
     * COUNT and COUNT_2 are distinct strings and are not interchangeable.
     */
    String COUNT_2 = "cnt";
    String NEXT = "next";
    String LIST = "list";
    String ITEM_LIST = "item_list";
    String PATH = "path";
    String APP_NAME = "app_name";
    String APP_KEY = "app_key";
    String IS_WIDGET = "is_widget";
    String TIMESTAMP = "timestamp";
    String DATE = "date";
    String UPLOAD_TOKEN = "upload_token";
    String FILE_LIST = "file_list";
    //BackupInfo
    String TOTAL_INFO = "total_info";
    String BACKUP_TIME = "backup_time";
    String APP = "app";
    String COUNTRY = "country";
    String MODEL_NAME = "model";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";

    //QuotaInfo
    String QUOTA_INFO = "quota_info";
    String USAGE_INFO = "usage_info";
    String REVISION = "revision";

    //QuotaInfo + UsageInfo
    String QUOTA_USED = "quota_bytes_used";

    //UsageInfo
    String PACKAGE_NM = "pkg_nm";
    String PACKAGE_CD = "pkg_cd";
    String SDK_VERSION = "pkg_ver";
    String VERSION_CODE = "version_code";
    String CLIENT_DID = "client_did";
    String DELETE_DEVICE_ID = "del_device_id";
    String RESTORE_DEVICE_ID = "restore_device_id";
    String STATE = "state";
    String SECURE_FOLDER_NAME = "secure_folder_name";
    String MODIFIED_TIME = "mtime";
    String ITEM_DATA = "item_data";
    String BACKUP_DATA = "backup_data";

    /**
     * Same value as TYPE; both are "type".
     */
    String META_CONTENT_TYPE = "type";

    //BLACKLIST
    String WHITELIST = "white_list";
    String BLACKlIST = "black_list";
    String INCLUDE_ITEM = "include_items";
    String PACKAGENAME = "package_name";

    String SIGNATURE = "signature";

    //Media file Properties
    String ORIENTATION = "orientation";
    String WIDTH = "width";
    String HEIGHT = "height";
    String CHECKSUM = "checksum";
    String ALIAS = "alias";
    String START = "start";
    String TS = "ts";

    String X_SC_APP_ID = "x-sc-appid";

    /**
     * Codes 706 and 708 through 716; 707 is not assigned here.
     */
    interface API_CODE {
        int UPLOAD_CHECK = 706;
        int UPLOAD_FILE_TOKEN = 708;
        int DOWNLOAD_FILE = 709;
        int DELETE = 710;
        int COMMIT = 711;
        int SET = 712;
        int RESTORE = 713;
        int LIST = 714;
        int QUOTA = 715;
        int BLACKlIST = 716;
    }

    /**
     * Segments carry their own slashes so they can be joined by plain concatenation. For example,
     * BACKUP_API_V2 + KNOX_APP + META_SET gives /backup/v2/knox_app/set/. FILE_UPLOAD,
     * FILE_UPLOAD_CHECK, FILE_DOWNLOAD and ITEMS have no slash, so one must be added when they are
     * appended.
     */
    interface API {
        String KNOX = "knox/";
        String FILE_UPLOAD = "upload";
        String FILE_UPLOAD_CHECK = "upload_check";
        String FILE_DOWNLOAD = "download";
        String ITEMS = "items";

        String KNOX_APP = "knox_app/";
        String META_SET = "set/";
        String META_LIST = "list/";
        String POLICY = "/policy/v1/service";  // To check Policy Client
        String BACKUP_API_V1 ="/backup/v1/";
        String BACKUP_API_V2 ="/backup/v2/";
        String QUOTA = "/quota/v3/usage"; //To check quota
        String RESTORE = "restore/";
        String COMMIT = "commit/";
        String SECURE_APP = "secure_app/";
        String SECURE = "secure/";
        String DELETE = "delete/";
    }

    interface SIZES {
        long MIN_SIZE = 0L;
        /**
         * 1073741824 = 1024 * 1024 * 1024 bytes.
         */
        long ONE_GB = 1073741824L;
    }
    /**
     * Zero is success and every other code is a failure. Values are not grouped by kind:
     * FAIL_SERVER_ERR (315) and FAIL_SERVER_ERROR (415) are different codes, as are
     * FAIL_HTTP_TIMEOUT (321) and FAIL_SOCKET_TIMEOUT (418), so compare against the named
     * constants rather than numeric ranges.
     */
    public interface ResultCode {
        int RESULT_SUCCESS = 0;
        int FAIL_HTTP = 303;
        int FAIL_JSON = 304;
        int FAIL_AUTHENTICATION = 305;
        int FAIL_RESOURCE_NOT_EXISTS = 319;
        int FAIL_AND_RETRY = 322;
        int SSL_ERROR=323;
        int FAIL_HTTP_TIMEOUT = 321;
        int FAIL_NETWORK = 324;
        int CAL_PERMISSION_ERROR = 325;
        int FAIL_SOCKET_TIMEOUT = 418;
        int IO_ERROR_CODE_EXCEPTION = 327;
        int FAIL_SERVER_STORAGE_FULL = 311;
        int FAIL_FILE_IO = 312;
        int FAIL_SERVER_ERR = 315;
        int FAIL_INVALID_REVISION = 414;
        int FAIL_SERVER_ERROR = 415;
        int FAIL_TIME_DIFFERENCE = 416;
        int FAIL_NO_DEVICE_UUID = 417;
    }
}
