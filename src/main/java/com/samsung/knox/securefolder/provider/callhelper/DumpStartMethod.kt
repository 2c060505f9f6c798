/*
 * Handles the "dumpStart" provider call: it records one entry through the application history,
 * ignores arg and bundle, and answers with an empty Bundle.
 */
package com.samsung.knox.securefolder.provider.callhelper

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

/**
 * This is an implementation for ContentProviderCall methodName "dumpStart"
 *
 * Register: ProviderCallHelperImpl.kt
 *
 */
class DumpStartMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = this::class.java.simpleName

    private val qualifier = named("applicationHistory")

    /**
     * Resolved from Koin under the "applicationHistory" qualifier on first access only, so
     * creating this handler does no lookup.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(History::class, qualifier, null)
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.i(tag, "call() - DumpStart")

        return Bundle()
    }
}
