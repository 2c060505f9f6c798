// Stand-in for the device vendor framework: the event delegation manager. Called members only.
package com.samsung.android.sepunion;

import android.app.PendingIntent;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the pending intent registered for each content URI, so a run can read back what the app
 * asked to be told about. The stand-in device never fires them by itself.
 */
public class SemEventDelegationManager {

    private static final Map<Uri, PendingIntent> registered = new ConcurrentHashMap<>();

    public void registerContentUri(Uri uri, PendingIntent pendingIntent) {
        registered.put(uri, pendingIntent);
    }

    /** The pending intent registered for a URI, or null. */
    public static PendingIntent getRegistered(Uri uri) {
        return registered.get(uri);
    }
}
