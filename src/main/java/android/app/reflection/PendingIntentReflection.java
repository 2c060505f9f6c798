/*
 * Builds broadcast and activity PendingIntents for a given user by invoking PendingIntent's static
 * factories through reflection. Each call loads the class by name and looks up the method again.
 */
package android.app.reflection;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PendingIntentReflection {
    private static final String PENDING_INTENT_FULL_NAME = "android.app.PendingIntent";

    public static PendingIntent getBroadcastAsUser(Context context, int requestCode, Intent intent, int flags,
            UserHandle userHandle) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            ClassNotFoundException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(PENDING_INTENT_FULL_NAME);
        // The parameter classes must follow the declared order exactly: Context, int, Intent, int,
        // UserHandle. requestCode and flags are forwarded unchanged.
        Method method = mClass.getMethod("getBroadcastAsUser", Context.class, int.class, Intent.class, int.class,
                UserHandle.class);
        // The receiver is null because the factory is static, and the result is cast to
        // PendingIntent.
        return (PendingIntent) method.invoke(null, context, requestCode, intent, flags, userHandle);
    }

    public static PendingIntent getActivityAsUser(Context context, int requestCode, Intent intent, int flags,
            Bundle bundle, UserHandle userHandle) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            ClassNotFoundException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(PENDING_INTENT_FULL_NAME);
        // Same lookup as the broadcast factory with a Bundle between flags and the user handle.
        // invoke passes the bundle as given, null included.
        Method method = mClass.getMethod("getActivityAsUser", Context.class, int.class, Intent.class, int.class,
                Bundle.class, UserHandle.class);
        return (PendingIntent) method.invoke(null, context, requestCode, intent, flags, bundle, userHandle);
    }
}
