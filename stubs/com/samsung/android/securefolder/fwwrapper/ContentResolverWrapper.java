// Stand-in for the device vendor framework: the framework wrapper's content resolver call. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.UserHandle;

/** Hands on to ContentResolver's per-user observer registration. */
public class ContentResolverWrapper {

    public static void registerContentObserver(ContentResolver contentResolver, Uri uri,
            boolean notifyForDescendants, ContentObserver observer, int userId) {
        contentResolver.registerContentObserverAsUser(uri, notifyForDescendants, observer, UserHandle.of(userId));
    }
}
