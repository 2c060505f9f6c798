/*
 * Reads and writes string values in a user's secure settings through SettingsWrapper, using the
 * application context's content resolver. It keeps no state, and the static accessor builds a new
 * instance on every call.
 */
package com.samsung.knox.securefolder.helper;

import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.SFApplication;

public class SettingsDBHelper extends BaseHelper{

    public static SettingsDBHelper getSettingsDBHelperInstance() {
        return new SettingsDBHelper();
    }

    public void setSettingsSecureForUser(String name, String value, int userId) {
        SettingsWrapper.putStringForUser(SFApplication.getAppContext().getContentResolver(), name, value, userId, "secure");
    }

    public String getSettingsSecureForUser(String name, int userId) {
        return SettingsWrapper.getStringForUser(SFApplication.getAppContext().getContentResolver(), name, userId, "secure");
    }

}
