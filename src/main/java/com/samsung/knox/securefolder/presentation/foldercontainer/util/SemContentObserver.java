/*
 * Shares one platform content observer among many listeners, keyed by Uri. registerObserver adds a
 * listener to the set for its Uri and registers the shared wrapper with the content resolver only
 * the first time that Uri is seen. The platform then calls the wrapper on the priority executor's
 * handler, and onChange passes the event to every listener for that Uri. destroy unregisters the
 * wrapper once, empties the map and drops the context.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.ContentObserverWrapper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.executors.ExecutorSupplier;
import com.samsung.knox.securefolder.infrastructure.wrapper.ContentResolverAbstraction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

public class SemContentObserver {
    private static final String TAG = "[Folder]." + SemContentObserver.class.getSimpleName();
    public static final Uri ROTATION = Settings.Global.getUriFor("sehome_portrait_mode_only");
    public static final Uri HIDE_SECURE_FOLDER = Settings.Secure
            .getUriFor("hide_secure_folder_flag");
    public static final Uri BADGE_UPDATE = Uri.parse("content://com.sec.badge/apps");
    /**
     * Each LinkedHashSet keeps listeners in the order they were added and ignores a listener added
     * twice for the same Uri.
     */
    private Map<Uri, LinkedHashSet<Observer>> observerList = new HashMap<>();
    /**
     * The current user id, taken once when the object is created.
     */
    private final int mSecureFolderUser = UserHandleWrapper.semGetMyUserId();
    private ContentObserverWrapper mContentObserver;
    private Context mContext;

    @FunctionalInterface
    public interface Observer {
        void onChange(boolean selfChange, String uri, int userId);
    }

    public SemContentObserver(Context context) {
        mContext  = context;
        // Callbacks arrive on this handler, so listeners run on the priority executor's thread and
        // not necessarily on the main thread.
        mContentObserver = new ContentObserverWrapper(ExecutorSupplier.getInstance().
                getPriorityExecutor().getHandler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri, int userId) {
                SemContentObserver.this.onChange(selfChange, uri, userId);
            }
        };
    }

    public void onChange(boolean selfChange, Uri uri, int user) {
        // A Uri with no listeners, including one never registered here, is ignored.
        LinkedHashSet<Observer> linkedHashSet = observerList.get(uri);
        if(null != linkedHashSet) {
            Iterator<Observer> observerIterator = linkedHashSet.iterator();
            while (observerIterator.hasNext()) {
                Observer observer = observerIterator.next();
                observer.onChange(selfChange, uri.toString(), user);
            }
        }
    }

    public void registerObserver(Uri uri, Observer observer, boolean notifyForDescendents, int user) {
        // Read before the put below; a later call for a known Uri only adds the listener, and its
        // notifyForDescendents and user arguments are not used.
        boolean alreadyRegistered = observerList.containsKey(uri);
        LinkedHashSet<Observer> linkedHashSet = observerList.getOrDefault(uri, new LinkedHashSet<>());
        linkedHashSet.add(observer);
        // The listener stays in the map even if the resolver registration below throws.
        observerList.put(uri, linkedHashSet);
        if (alreadyRegistered) {
            return;
        }
        try {
            ContentResolverAbstraction.registerContentObserver(
                    mContext.getContentResolver(), uri, notifyForDescendents,
                    mContentObserver,  user);
        } catch (SecurityException e) {
            Log.e(TAG, "registerObserver: " + e.getMessage());
        }
    }

    public void destroy() {
        // One wrapper serves every Uri, so a single unregister removes it for all of them.
        if (!observerList.isEmpty()) {
            try {
                mContext.getContentResolver().unregisterContentObserver(mContentObserver);
            } catch (SecurityException e) {
                Log.e(TAG, "destroy: " + e.getMessage());
            }
        }
        observerList.clear();
        houseKeeping();
    }

    private void houseKeeping(){
        // Clearing the context means registerObserver is not expected to be called after destroy.
        mContext  = null;
    }
}
