/*
 * Every method returns a fixed result whatever its arguments. httpsConnection returns the failure
 * marker, the checks return false, and the address and context getters return null. The
 * constructor ignores its manager.
 */
package com.samsung.knox.securefolder.keyguard;

import android.content.Context;

import com.samsung.android.knox.SemPersonaManager;

/**
 * Stub implementation
 */
public class FidoUtils {
    /**
     * The only value httpsConnection returns.
     */
    static final String FIDO_CONNTECTION_FAIL = "fido_connection_fail";

    public FidoUtils(SemPersonaManager pm) {
    }

    static String httpsConnection(String requestUri, String uafCommand) {
        return FIDO_CONNTECTION_FAIL;
    }

    static boolean hasFidoRpServerAddress(Context context) {
        return false;
    }

    static String getFidoRequestServerAddress(Context context) {
        return null;
    }

    static String getFidoResponseServerAddress(Context context) {
        return null;
    }

    static boolean areFidoPackagesInstalled(Context context) {
        return false;
    }

    static boolean isNetworkAvailable(Context context) {
        return false;
    }

    protected boolean isFIDOEnabled() {
        return false;
    }

    String getRpContext() {
        return null;
    }
}
