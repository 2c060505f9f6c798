/*
 * Implements the empty bundle interface and holds an injected Context and History, neither of
 * which is read yet.
 */
package com.samsung.knox.securefolder.settings.helper.string

import android.content.Context
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AddSecureFolderBundleImpl() : AddSecureFolderBundle, KoinComponent {
    private val tag = AddSecureFolderBundleImpl::class.java.simpleName

    private val context: Context by inject()
    /**
     * Resolved lazily on first read, so a History must be bound under this qualifier by then.
     */
    private val history : History by inject(named("applicationHistory"))
}
