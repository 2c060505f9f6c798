/*
 * Holds the constants shared by the relay sign-in code: client credentials, request and response
 * key names, numeric result codes, intent actions and the server base URL lookup. getUrl chooses a
 * base URL in a fixed order: the system property when it is set, then the country-code map, then
 * the default host. The country map is filled once in a static block.
 */
package com.samsung.knox.securefolder.backuprestore.auth.common;

import java.util.HashMap;
import java.util.Map;

public class RelayConstants {

    private static final String AUTH_STATIC_URL = "https://api.samsungcloud.com";
    private static final String AUTH_STATIC_URL_STG = "http://stg-service.samsungcloud.com";
    private static final String AUTH_STATIC_URL_P = "https://api.samsungcloud.com";

    /**
     * Sent as client_id and client_secret by CommonUtil's sign-in intents; APPID is also passed to
     * SDK activation.
     */
    public static final String APPID = "YOUR_CLIENT_ID";
    public static final String APP_KEY = "YOUR_CLIENT_SECRET";
    public static final String CTID = "ctid";
    public static final String COMMAND = "command";
    /**
     * Keyed by country code and filled in the static block below.
     */
    static Map<String, String> urlMap = new HashMap<String, String>();
    public static final String REQUEST_NEW_TOKEN = "request_new_token";
    private static final String URL_CN = "https://api.samsungcloudcn.com";


    static {
        // Lookup is an exact key match, so only the uppercase "CHN" selects this host.
        urlMap.put("CHN", URL_CN);
    }

    /**
     * Only "CHN" maps to its own host. Any other code, including null, falls back to
     * AUTH_STATIC_URL, unless the local server's property is set.
     */
    public static String getUrl(String c) {
        // The system property "securefolder.cloud.url", when set, points the calls at the local
        // stand-in server (stubs/cloudserver).
        String local = System.getProperty("securefolder.cloud.url");
        // A property set to an empty string is still non-null and is returned as is, ahead of the
        // country lookup.
        if (local != null) {
            return local;
        }
        String url = urlMap.get(c);
        if (url == null) {
            url = AUTH_STATIC_URL;
        }
        return url;
    }


    /**
     * Command codes: 0 requests a token and 5 activates.
     */
    public interface Commands {
        int REQUEST_TOKEN = 0;
        int ACTIVATE = 5;
    }

    /**
     * ACCESS_TOKEN_RECEIVED is -1 and ACCESS_TOKEN_FAILED is 1. This BAD_ACCESS_TOKEN (19008)
     * differs from RELAY_STATUS_CODE.BAD_ACCESS_TOKEN (1007), so codes from the two sets must not
     * be mixed.
     */
    public interface TOKEN_INFO {
        int ACCESS_TOKEN_FAILED = 1;
        int ACCESS_TOKEN_RECEIVED = -1;
        int BAD_ACCESS_TOKEN = 19008;
        String RESULT_CODE = "result_code";


    }

    /**
     * 0 means success; each other value names a failure reason.
     */
    public interface RELAY_STATUS_CODE {
        int AUTH_SUCCEEDED = 0;
        int PROCESS_TIMEOUT = 1;
        int PREPARE_FAILED = 2;
        int FAILED_ACTIVATION = 1005;
        int COUNTRY_CODE_FAILED = 1006;
        int BAD_ACCESS_TOKEN = 1007;

    }

    public interface SERVER_CONSTANT {
        String RCODE = "rcode";
        String CID_PARM = "cid";
        String USER_ID_PARM = "uid";
        String ACCESS_TOKEN_PARM = "access_token";
    }

    public interface Key {
        String ACCESS_TOKEN = "access_token";
        String EXPIRED_ACCESS_TOKEN = "expired_access_token";
        String USER_ID = "user_id";
        String IS_REGISTER = "register";
        String COUNTRYCODE = "country_code";

    }

    /**
     * Starts with '/', so it can be appended straight to a base URL from getUrl, none of which
     * ends in a slash.
     */
    public interface API {
        String ACTIVATE = "/user/v3/activate";
    }

    public interface Intents{
        String PACKAGE_ADDED = "com.samsung.knox.securefolder.BNR_PACKAGE_ADDED";
        String KIES_SECURE_FOLDER_INTENT_COMPLETE_ALARM = "com.samsung.knox.securefolder.COMPLETE_ALARM";
        String SIGN_OUT_COMPLETE = "com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
        String SIGN_IN_COMPLETED = "com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
        String RESTORE_MEMO_SAMSUNG_NOTES = "com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE_SF";
    }
}
