/*
 * Handles the "startOtherProfileProcess" provider call: it records a single entry through the
 * application history, ignores its arguments and returns an empty Bundle.
 */
package com.samsung.knox.securefolder.provider.callhelper

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class StartOtherProfileProcessMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = this::class.java.simpleName
    private val qualifier = named("applicationHistory")
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(History::class, qualifier, null)
    }

    /**
     * A fresh empty Bundle gives the caller a non-null result that carries no data.
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        history.i(tag, "call()")
        return Bundle()
    }
}
