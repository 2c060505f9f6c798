// Stand-in for the device vendor framework: the framework wrapper's persona policy calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.Context;

import com.samsung.android.knox.SemPersonaManager;

import java.util.List;

/** The policies live with the stand-in SemPersonaManager. */
public class PpmWrapper {

    /**
     * All calls share this one manager, and every Context argument in this stub is ignored.
     */
    private static final SemPersonaManager personaManager = new SemPersonaManager();

    public static List<String> getSecureFolderPolicy(Context context, String key, int userId) {
        return personaManager.getSecureFolderPolicy(key, userId);
    }

    public static void setSecureFolderPolicy(Context context, String key, List<String> packageList, int userId) {
        personaManager.setSecureFolderPolicy(key, packageList, userId);
    }

    public static String getRCPDataPolicy(Context context, String appName, String policyProperty) {
        return personaManager.getRCPDataPolicy(appName, policyProperty);
    }

    public static void setRCPDataPolicy(Context context, String appName, String policyProperty, String value) {
        personaManager.setRCPDataPolicy(appName, policyProperty, value);
    }

    public static boolean isShareClipboardDataToOwnerAllowed(Context context, int userId) {
        return personaManager.isShareClipboardDataToOwnerAllowed(userId);
    }
}
