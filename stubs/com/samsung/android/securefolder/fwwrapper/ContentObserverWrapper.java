// Stand-in for the device vendor framework: the framework wrapper's per-user content observer. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/** A ContentObserver told the user whose content changed. */
public abstract class ContentObserverWrapper extends ContentObserver {

    public ContentObserverWrapper(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri, int userId) {
    }
}
