/*
 * Static helpers that look up the service registered under "persona" through ServiceManager and
 * ask it whether a package is an exceptional case, either for showing the keyguard or for
 * immediate Secure Folder locking; both answer false when getService finds no such service.
 */
package com.android.server.pm.reflection;

import android.os.ServiceManager;

import com.android.server.pm.PersonaManagerService;

public class PersonaManagerServiceReflection {
    public static boolean isShowKeyguardExceptionalCase(String pkgName) {
        PersonaManagerService pMs = (PersonaManagerService) ServiceManager.getService("persona");
        if (pMs != null) {
            return pMs.isShowKeyguardExceptionalCase(pkgName);
        }
        return false;
    }

    public static boolean isSecureFolderImmediateLockExceptionalCase(String pkgName) {
        PersonaManagerService pMs = (PersonaManagerService) ServiceManager.getService("persona");
        if (pMs != null) {
            return pMs.isSecureFolderImmediateLockExceptionalCase(pkgName);
        }
        return false;
    }
}
