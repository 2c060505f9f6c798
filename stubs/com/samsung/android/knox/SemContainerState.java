package com.samsung.android.knox;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device vendor framework's profile state listener: a caller registers listeners
 * for the start, stop, lock and unlock of the private profile. The stand-in keeps the listeners a
 * context registered; the stand-in device sends them no events of its own. Called members only.
 */
public class SemContainerState {

    public interface StateListener {
        void onContainerStarted(Context context, int userId);
        void onContainerStopped(Context context, int userId);
        void onContainerRemoved(Context context, int userId);
        void onContainerCreated(Context context, int userId);
        void onContainerEnabled(Context context, int userId);
    }

    public interface LockListener {
        void onUserUnlocked(Context context, int userId);
        void onUserLocked(Context context, int userId);
        void onLicenseExpired(Context context, int userId);
        void onLicenseActivated(Context context, int userId);
        void onAdminUnlocked(Context context, int userId);
        void onAdminLocked(Context context, int userId);
    }

    private final Map<Context, Object[]> registered = new ConcurrentHashMap<>();

    /** The last argument is the vendor's listener for other events; the callers pass none. */
    public void register(Context context, StateListener stateListener, LockListener lockListener, Object other) {
        registered.put(context, new Object[] {stateListener, lockListener});
    }

    public void unregister(Context context) {
        registered.remove(context);
    }
}
