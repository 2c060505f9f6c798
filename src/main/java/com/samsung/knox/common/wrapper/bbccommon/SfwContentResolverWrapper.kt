package com.samsung.knox.common.wrapper.bbccommon

import android.database.ContentObserver
import android.net.Uri

/**
 * Only registration is offered here; no unregister goes through this wrapper.
 */
interface SfwContentResolverWrapper {
    fun registerContentObserver(
        uri: Uri,
        notifyForDescendants: Boolean,
        observer: ContentObserver,
        userId: Int
    )
}
