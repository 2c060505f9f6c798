/*
 * Abstract Koin-aware base that gives each subclass a log tag named after its runtime class. It
 * also provides a History bound to the "launcherHistory" qualifier, an ObneNo, and a View fetched
 * from Koin on demand.
 */
package com.samsung.knox.securefolder.common.history

import android.view.View
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class LauncherHistory: KoinComponent {
    val tag: String = this.javaClass.simpleName

    /**
     * Resolved lazily on first access, so Koin must have the named definition registered by then.
     */
    val history: History by inject(named("launcherHistory"))

    val obneNo: ObneNo by inject()

    /**
     * Resolved from Koin at every call and not cached here.
     */
    fun createDummyView(): View = get()
}
