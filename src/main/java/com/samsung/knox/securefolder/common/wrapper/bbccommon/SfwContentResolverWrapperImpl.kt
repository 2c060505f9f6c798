/*
 * Registers content observers for a chosen user through the ContentResolver of a Context injected
 * from Koin, passing every argument straight through.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.database.ContentObserver
import android.net.Uri


import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwContentResolverWrapperImpl: SfwContentResolverWrapper, KoinComponent {
    /**
     * Resolved lazily on first access, so Koin must be able to provide a Context before the first
     * registration.
     */
    val context: Context by inject()

    override fun registerContentObserver(uri: Uri, notifyForDescendants: Boolean, observer: ContentObserver,
                                         userHandle: Int) {
        context.contentResolver.registerContentObserver(uri, notifyForDescendants,
                observer, userHandle)
    }
}
