/*
 * Turns the platform's user-unlocked broadcast into callbacks. register wraps a callback in a
 * receiver, keeps the pair in a shared map and registers the receiver for ACTION_USER_UNLOCKED.
 * unregister takes the receiver back out of the map by its callback and unregisters it.
 */
package android.os.reflection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserHandle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Stands for the vendor framework's container state receiver: a callback told when a user (a
 * profile) is unlocked, through the platform's ACTION_USER_UNLOCKED broadcast.
 * </p>
 */
public class ContainerStateReceiverReflection {

    private static final Map<ContainerStateReceiverReflectionCallback, BroadcastReceiver> receivers =
            new ConcurrentHashMap<>();

    public abstract static class ContainerStateReceiverReflectionCallback {
        public void onContainerUnlocked(Context context, int containerId, android.os.Bundle logInfo) {
        }
    }

    public static void register(Context context, ContainerStateReceiverReflectionCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The unlocked user's id comes from EXTRA_USER_HANDLE, or is USER_NULL when the
                // intent lacks that extra; the whole extras bundle is passed on as the log info.
                callback.onContainerUnlocked(context,
                        intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.USER_NULL), intent.getExtras());
            }
        };
        receivers.put(callback, receiver);
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
    }

    public static void unregister(Context context, ContainerStateReceiverReflectionCallback callback) {
        // A callback that was never registered finds nothing here, so nothing is unregistered.
        BroadcastReceiver receiver = receivers.remove(callback);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
