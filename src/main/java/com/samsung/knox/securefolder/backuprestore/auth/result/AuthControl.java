package com.samsung.knox.securefolder.backuprestore.auth.result;

import android.content.Context;

import com.samsung.knox.securefolder.backuprestore.auth.RelayTask;

/**
 * Gets fresh auth information (token, user id, activation) after the server refused an expired
 * access token.
 */
public class AuthControl {

    private static final String TAG = "AuthControl";

    /** Blocks until the token request and activation are done; the result code of RelayTask. */
    public int getAuthInformation(Context context, String ctid) {
        return RelayTask.prepareAuthInformation(TAG, context, ctid);
    }
}
