/*
 * Registers content observers as a given user through ContentResolverWrapper, using the
 * ContentResolver of a Context it fetches once from a dependency-injection scope. The uri,
 * descendant flag, observer and userId pass through unchanged.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.samsung.android.securefolder.fwwrapper.ContentResolverWrapper
import fc.b_2
import sb.a_2

class SfwContentResolverWrapperImpl : SfwContentResolverWrapper, a_2 {

    // Lazily resolved from the component's own scope, or from the root scope
    val context: Context by lazy(b_2.b()) {
        val scope = if ((this as Any) is sb.b_2) (this as sb.b_2).scope else getKoin().i().f()
        scope.f<Context>(Context::class, null, null)
    }

    override fun registerContentObserver(
        uri: Uri,
        notifyForDescendants: Boolean,
        observer: ContentObserver,
        userId: Int
    ) {
        // Reading context here triggers the lazy lookup on the first registration, and later calls
        // reuse the stored Context.
        ContentResolverWrapper.registerContentObserver(
            context.contentResolver,
            uri,
            notifyForDescendants,
            observer,
            userId
        )
    }
}
