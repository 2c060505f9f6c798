/*
 * Starts activities for a given user and reads or sets window-related state of an Activity. The
 * first two start methods call the Activity methods directly, so the reflection exceptions they
 * declare are never thrown by them. The remaining methods look up public methods by name on the
 * activity's runtime class and invoke them.
 */
package android.app.reflection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityReflection {
    public static void startActivityAsUser(Activity activity, Intent intent, UserHandle user)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
            SecurityException {
        activity.startActivityAsUser(intent, user);
    }

    public static void startActivityForResultAsUser(Activity activity, Intent intent, int requestCode, UserHandle user)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        activity.startActivityForResultAsUser(intent, requestCode, user);
    }

    public final static IBinder getActivityToken(Activity activity)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> cname = activity.getClass();
        Method method = cname.getMethod("getActivityToken");
        // A result that is not an IBinder throws ClassCastException here.
        return (IBinder) method.invoke(activity);
    }

    public static int getWindowStackId(Activity mActivity) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mActivity.getClass();
        Method mMethod = mClass.getMethod("getWindowStackId");
        // The result is cast to Integer and then unboxed, so a null result would throw
        // NullPointerException.
        return (Integer) mMethod.invoke(mActivity);
    }

    public static void setOverlayWithDecorCaptionEnabled(Activity mActivity, boolean enabled)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
            SecurityException {
        Class<?> mClass = mActivity.getClass();
        if (mClass != null) {
            Method mMethod = mClass.getMethod("setOverlayWithDecorCaptionEnabled", boolean.class);
            mMethod.invoke(mActivity, enabled);
        }
    }

    /**
     * This overload, unlike the one above, also takes an options Bundle and goes through
     * reflection. It needs an exact Intent, Bundle, UserHandle signature on the runtime class.
     */
    public static void startActivityAsUser(Activity mActivity, Intent intent, Bundle options, UserHandle user)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = mActivity.getClass();
        Method mMethod = mClass.getMethod("startActivityAsUser", Intent.class, Bundle.class, UserHandle.class);
        mMethod.invoke(mActivity, intent, options, user);
    }
}
