/*
 * Keeps one INotificationManager built from a binder and unregisters notification listeners
 * through it. getInstance must fill the cached field before it is used; unregisterListener calls
 * getInstance first for that reason. Once set, the cache is kept, so binders passed in later are
 * ignored.
 */
package android.app.reflection;

import android.app.INotificationManager;
import android.os.IBinder;
import android.service.notification.INotificationListener;

import java.lang.reflect.InvocationTargetException;

public class INotificationManagerReflection {

    private static final String STUB_FULL_NAME = "android.app.INotificationManager$Stub";
    /**
     * Shared static cache without synchronization. It stays null, and is retried on the next call,
     * if asInterface returned null.
     */
    private static INotificationManager mINotificationManager = null;

    public static Object getInstance(IBinder mIBinder)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        if (mINotificationManager == null) {
            mINotificationManager = INotificationManager.Stub.asInterface(mIBinder);
        }
        return mINotificationManager;
    }

    public static void unregisterListener(IBinder mIBinder, Object mListener, int mUserid)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        try {
            getInstance(mIBinder);
            mINotificationManager.unregisterListener((INotificationListener) mListener, mUserid);
        } catch (Throwable thrown) {
            // Any failure, such as a RemoteException or a ClassCastException from the listener
            // cast, is rethrown unchanged even if the throws list does not declare it.
            rethrowUnchecked(thrown);
        }
    }

    /**
     * Because of erasure the cast to T does nothing at runtime, so a checked Throwable is thrown
     * without wrapping and without the compiler requiring it to be declared.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
