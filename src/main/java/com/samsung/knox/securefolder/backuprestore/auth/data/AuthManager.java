package com.samsung.knox.securefolder.backuprestore.auth.data;

/**
 * The auth values the backup server calls send: the account's user id and access token and the
 * server base URL of the account's country. AuthDataManager pushes them here whenever it checks
 * them; every create() gives the one shared holder.
 */
public class AuthManager {

    private static final AuthManager INSTANCE = new AuthManager();

    private String mUid;
    private String mAccessToken;
    private String mBaseUrl;

    public static AuthManager create() {
        return INSTANCE;
    }

    public synchronized void updateAuthInformation(String uid, String accessToken, String baseUrl) {
        mUid = uid;
        mAccessToken = accessToken;
        mBaseUrl = baseUrl;
    }

    /** null until complete auth information was pushed. */
    public synchronized String getBaseUrl() {
        return isEmpty(mUid) || isEmpty(mAccessToken) ? null : mBaseUrl;
    }

    public synchronized String getUid() {
        return mUid;
    }

    public synchronized String getAccessToken() {
        return mAccessToken;
    }

    /** The auth values as query parameters, for the calls that send them in the URL. */
    public synchronized String getPutApiParamsWithoutCid() {
        return "uid=" + mUid + "&access_token=" + mAccessToken;
    }

    public String getPutApiParamsWithCid(String cid) {
        return "cid=" + cid + "&" + getPutApiParamsWithoutCid();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
