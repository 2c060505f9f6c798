/*
 * Answers lock and state questions for one profile, identified by id. Each instance builds its own
 * service handles through AdapterBase. Every query passes the id to a framework wrapper, the user
 * manager or a persona-manager method called by name. isLocked and isUnlocked combine the
 * super-locked flag with the keyguard state.
 */
package com.samsung.knox.securefolder.adapter;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.android.securefolder.fwwrapper.KeyguardManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.UserInfoWrapper;

import java.lang.reflect.InvocationTargetException;

public class PersonaInfoAdapter extends AdapterBase {
    /**
     * Public and mutable; every query reads it at call time.
     */
    public int id;

    public PersonaInfoAdapter(Context context, int knoxId) throws NoSuchMethodException, IllegalAccessException, ClassNotFoundException {
        super(context);
        this.id = knoxId;
    }

    public boolean isRemovePersona() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, NoSuchMethodException {
        return UserInfoWrapper.isRemovePersona(this.mContext, this.id);
    }

    public boolean isDeviceCompromised() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, PersonaAdapter.PersonaVersionException, NoSuchMethodException {
        return UserInfoWrapper.isDeviceCompromised(this.mContext, this.id);
    }

    public boolean isLocked() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, PersonaAdapter.PersonaVersionException, NoSuchMethodException, RemoteException {
        // Super-locked overrides the keyguard. A super-locked profile reports false here, and
        // isUnlocked also reports false for it because isSuperLocked is true.
        return !UserInfoWrapper.isSuperLocked(this.mContext, this.id) && KeyguardManagerWrapper.isDeviceLocked(this.mKeyguard, this.id);
    }

    public boolean isSuperLocked() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, PersonaAdapter.PersonaVersionException, NoSuchMethodException {
        return UserInfoWrapper.isSuperLocked(this.mContext, this.id);
    }

    public boolean isSecureFolder() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, PersonaAdapter.PersonaVersionException, NoSuchMethodException {
        return UserInfoWrapper.isSecureFolder(this.mContext, this.id);
    }

    public boolean isUnlocked() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, PersonaAdapter.PersonaVersionException, NoSuchMethodException, RemoteException {
        // True only when the keyguard reports unlocked and the profile is not super-locked.
        return !isLocked() && !isSuperLocked();
    }

    /** Whether the profile was unlocked since the device started. */
    public boolean getIsUnlockedAfterTurnOn() {
        return this.mUser.isUserUnlocked(this.id);
    }

    public boolean getIsFingerReset() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // This and the next two getters unbox the reflective result, which must be a non-null
        // Boolean.
        return (boolean) invokePersona("getIsFingerReset", this.id);
    }

    public boolean getIsIrisReset() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return (boolean) invokePersona("getIsIrisReset", this.id);
    }

    public boolean isEulaShown() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return (boolean) invokePersona("isEulaShown", this.id);
    }

    public void checkTimeoutForIris() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        invokePersona("checkTimeoutForIris", this.id);
    }
}
