/*
 * Gives the adapter classes shared handles to system services and a helper for calling
 * persona-manager methods by name. The constructor looks up every service once from the given
 * context, and subclasses use the protected fields directly.
 */
package com.samsung.knox.securefolder.adapter;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.UserManager;

import com.samsung.android.knox.SemPersonaManager;

import java.lang.reflect.InvocationTargetException;

public abstract class AdapterBase {
    protected Context mContext;
    protected KeyguardManager mKeyguard;
    protected SemPersonaManager mPersona;
    protected PackageManager mPackageManager;
    protected Object mTrust;
    protected UserManager mUser;
    protected volatile IPackageManager iPackageManager = null;

    /**
     * Services are looked up by their string names. The trust service is kept as a plain Object
     * because only wrapper calls use it. Any lookup the device lacks leaves its field null.
     */
    protected AdapterBase(Context context) {
        this.mContext = context;
        this.mPersona = (SemPersonaManager) this.mContext.getSystemService("persona");
        this.mUser = (UserManager) this.mContext.getSystemService("user");
        this.mTrust = this.mContext.getSystemService("trust");
        this.mKeyguard = (KeyguardManager) this.mContext.getSystemService("keyguard");
        this.mPackageManager = this.mContext.getPackageManager();
    }

    /** A persona manager member taking the user id, where the device offers it (else NoSuchMethodException). */
    protected Object invokePersona(String method, int userId) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Finds a public method on the manager's runtime class that takes exactly one int. A
        // failure inside the target method arrives wrapped in InvocationTargetException.
        return this.mPersona.getClass().getMethod(method, int.class).invoke(this.mPersona, userId);
    }
}
