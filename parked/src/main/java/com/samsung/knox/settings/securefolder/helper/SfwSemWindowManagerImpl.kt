/*
 * Implements the empty SfwSemWindowManager interface. It holds only a tag and a history logger
 * that is resolved lazily from Koin under the "applicationHistory" name, and it binds to the
 * global Koin context.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.debug.dump.History

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SfwSemWindowManagerImpl: SfwSemWindowManager, KoinComponent {

    private val tag = "SfwSemWindowManagerImpl"
    private val history: History by lazy { get(named("applicationHistory")) }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
