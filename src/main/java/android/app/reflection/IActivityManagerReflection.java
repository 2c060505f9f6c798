/*
 * Invokes startConfirmDeviceCredentialIntent by name on an activity manager passed as a plain
 * Object, such as the one ActivityManagerReflection.getService returns.
 */
package android.app.reflection;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IActivityManagerReflection {
    public static void startConfirmDeviceCredentialIntent(Object mIActivityManager, Intent intent, Bundle options)
            throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null manager makes the call return without doing anything instead of throwing, so the
        // caller gets no signal that nothing was started.
        if (mIActivityManager != null) {
            Class<?> mClass = mIActivityManager.getClass();
            Method mMethod = mClass.getMethod("startConfirmDeviceCredentialIntent", Intent.class, Bundle.class);
            mMethod.invoke(mIActivityManager, intent, options);
        }
    }
}
