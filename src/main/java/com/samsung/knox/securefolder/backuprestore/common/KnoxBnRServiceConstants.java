/*
 * Collects the string keys, header names, API path pieces and integer codes used to build and read
 * requests to the backup server. Because this is an interface, every field is implicitly public
 * static final and the nested interfaces are implicitly static. Code reaches the values through
 * this type or through a class that implements it. UriTool.getValidValue returns the KNOX,
 * KNOX_APP, SECURE_APP or SECURE segment of API according to a cid. Some keys share a value, so
 * looking up a name by its value is ambiguous.
 */
package com.samsung.knox.securefolder.backuprestore.common;

public interface KnoxBnRServiceConstants {

    // params type for blacklist response
    String BLACKlIST = "black_list";
    String WHITELIST = "white_list";
    String DEVICES = "devices";
    String DEVICE_TYPE = "device_type";

    // GET LIST FROM REQUEST DATA
    String ITEM_LIST = "item_list";

    String FILE_LIST = "file_list";
    /**
     * This has the same value, "backup_time", as BACKUP_TIME below, so both names refer to one
     * key.
     */
    String LATEST_BACKUP_TIME = "backup_time";

    String FILE_ID = "file_id";
    String DATE_TAKEN = "datetaken";

    // KVS API
    String TIMESTAMP = "timestamp";
    String REVISION = "revision";
    String USAGE = "usage";
    String SIZE = "size";
    String PACKAGENAME = "package_name";
    String IS_WIDGET = "is_widget";
    String NEXT = "next";

    // COMMIT API
    String RESTORE_DEVICE_ID = "restore_device_id";
    String SECURE_FOLDER_NAME = "secure_folder_name";
    String INCLUDE_ITEM = "include_items";

    // parameters
    String TOTAL_INFO = "total_info";
    String QUOTA_INFO = "quota_info";

    // REQUEST API
    String SVC = "svc";
    String TS = "ts";
    String COUNTRY = "country";

    // for API
    String RESPONSE = "response";
    String RMSG = "rmsg";
    String RCODE = "rcode";

    // For chunk transfer of files
    String PATH = "path";
    String CHECKSUM = "checksum";

    // Device and package parameters
    String CLIENT_DID = "client_did";
    /**
     * This has the same value, "type", as META_CONTENT_TYPE.
     */
    String TYPE = "type";
    String TDID_PARAM = "tdid";
    String CTID_PARM = "ctid";
    String CID_PARM = "cid";
    String DEVICE_ID_PARM = "device_id";

    String SDK_VERSION = "pkg_ver";
    String APP_NAME = "app_name";
    String PACKAGE_NM = "pkg_nm";
    String PACKAGE_CD = "pkg_cd";
    String ALIAS = "alias";

    // Mobile endpoints custom header name
    String X_SC_CID = "x-sc-cid";
    String X_SC_UID = "x-sc-uid";
    String X_SC_DID = "x-sc-did";
    String X_SC_ACCESS_TOKEN = "x-sc-access-token";
    String X_SC_APP_ID = "x-sc-appid";

    // Upload token response parameters
    String UPLOAD_TOKEN = "upload_token";
    String UPLOAD_URL = "url";

    // Backup data parameters
    String BACKUP_DATA = "backup_data";
    String BACKUP_TIME = "backup_time";
    String VERSION_CODE = "version_code";
    String APP_KEY = "app_key";
    String KNOX_NAME = "knox_name";
    String ID = "id";
    String ITEM_DATA = "item_data";
    String CONTENT_LIST = "contents_list";
    String HASH = "hash";
    String COUNT = "count";
    /**
     * The HTTP header names keep their standard capitalization, unlike the lowercase custom x-sc
     * headers.
     */
    String CONTENT_LENGTH = "Content-Length";
    String KEY = "key";
    String MODEL_NAME = "model";

    String SIGNATURE = "signature";
    String KNOX_UNAME = "knox1";
    String CONTENT_TYPE = "Content-Type";
    String META_CONTENT_TYPE = "type";

    // chunk format parameters
    String CONTENT_RANGE = "Range";
    /**
     * "Range" above is the standard HTTP request header name, while this one is a lowercase
     * parameter key.
     */
    String CONTENT_RANGE2 = "content_range";

    String APP = "app";

    /**
     * Result Codes
     */

    interface ResultCode {
        /**
         * Zero means success, and failures use 3xx and 4xx values. 305 also appears as
         * BackupAndRestoreConstant.Result.FAIL_AUTHENTICATION.
         */
        int RESULT_SUCCESS = 0;
        int FAIL_AUTHENTICATION = 305;
        int FAIL_NETWORK = 324;
        int SSL_ERROR = 323;
        int FAIL_HTTP_TIMEOUT = 321;
        int FAIL_AND_RETRY = 322;
        int FAIL_SERVER_ERR = 315;
        /**
         * This code is separate from FAIL_SERVER_ERR (315); the two names differ only slightly,
         * and checking one does not match the other.
         */
        int FAIL_SERVER_ERROR = 415;
        int FAIL_RESOURCE_NOT_EXISTS = 319;
        int FAIL_FILE_IO = 312;
        int FAIL_INVALID_REVISION = 414;
        int FAIL_SOCKET_TIMEOUT = 418;
        int FAIL_SERVER_STORAGE_FULL = 311;
        int FAIL_HTTP = 303;
        int FAIL_JSON = 304;
        int FAIL_UPLOAD_CHECK = 419;
        int IO_ERROR_CODE_EXCEPTION = 327;
        int FAIL_TIME_DIFFERENCE = 416;
        int FAIL_NO_DEVICE_UUID = 417;
        int CAL_PERMISSION_ERROR = 325;
    }

    interface API {
        // version
        String BACKUP_API_V1 = "/backup/v1/";
        /**
         * The value is "/backup/v2.1/" despite the V3 name, and URLs built from it use that path.
         */
        String BACKUP_API_V3 = "/backup/v2.1/";
        String POLICY = "/policy/v1/service";
        String QUOTA = "/quota/v3/usage";
        /**
         * UriTool.getValidValue chooses one of these four segments from the cid. Each ends in a
         * slash so the next path part can be appended directly.
         */
        String KNOX = "knox/";
        String KNOX_APP = "knox_app/";
        String SECURE_APP = "secure_app/";
        String SECURE = "secure/";
        String BINARY = "binary";
        String COMMIT = "commit/";
        String RESTORE = "restore/";
        String FILE_UPLOAD_CHECK = "binaries/tokens";
        String ITEMS = "items";
        String MULTI_SET = "multi-set";
    }

    interface API_CODE {
        /**
         * The codes run from 706 to 717, with 707 not defined.
         */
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
        int DEVICE_QUOTA = 717;
    }

    /**
     * Device Sizes
     */
    interface SIZES {
        /**
         * 1024 * 1024 * 1024 bytes.
         */
        long ONE_GB = 1073741824L;
        long MIN_SIZE = 0L;
    }

    /**
     * Device Types
     */
    interface DeviceType {
        /**
         * These are two-character strings rather than numbers, so the leading zeros are kept.
         */
        String ANDROID_TELEPHONE_DEVICE = "01";
        String ANDROID_WIFI_ONLY_DEVICE = "03";
    }
}
