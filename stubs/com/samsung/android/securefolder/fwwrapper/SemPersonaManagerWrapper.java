// Stand-in for the device vendor framework: the framework wrapper's persona manager calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.Intent;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.knox.SemPersonaManager;

/** Hands on to the stand-in SemPersonaManager. */
public class SemPersonaManagerWrapper {

    public static int getSecureFolderId(Context context) {
        return SemPersonaManager.getSecureFolderId(context);
    }

    public static Object getRCPInterface(SemPersonaManager persona) {
        return persona.getRCPInterface();
    }

    /**
     * This stub ignores the persona argument and looks the name up statically by user id.
     */
    public static String getContainerName(SemPersonaManager persona, int userId, Context context) {
        return SemPersonaManager.getPersonaName(context, userId);
    }

    public static void refreshLockTimer(int userId) {
        SemPersonaManager.refreshLockTimer(userId);
    }

    public static Intent createConfirmProfileCredentialIntent(SemPersonaManager persona, CharSequence title,
            CharSequence description, int userId) {
        return persona.createConfirmProfileCredentialIntent(title, description, userId);
    }

    public static boolean isDoEnabled(int userId) {
        return SemPersonaManager.isDoEnabled(userId);
    }
}
