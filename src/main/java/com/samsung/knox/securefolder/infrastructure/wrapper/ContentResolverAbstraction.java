/*
 * Static pass-through that hands a content observer registration, with its user id, to
 * ContentResolverWrapper.registerContentObserver, with every argument unchanged.
 */
package com.samsung.knox.securefolder.infrastructure.wrapper;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import com.samsung.android.securefolder.fwwrapper.ContentResolverWrapper;

public class ContentResolverAbstraction {
    /**
     * Adds no checks or state of its own; the registration happens entirely in the wrapper.
     */
    public static void registerContentObserver(ContentResolver contentResolver,
                                               Uri url,
                                               boolean notifyForDescendants,
                                               ContentObserver observer,
                                               int userId) {
        ContentResolverWrapper.registerContentObserver(contentResolver, url, notifyForDescendants,
                observer, userId);
    }
}
