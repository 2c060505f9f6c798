/*
 * No-op implementation of the shortcut caller: each method only writes a warning to the
 * application history and sends no request.
 */
package com.samsung.knox.common.provider

import com.samsung.knox.securefolder.common.provider.AppDynamicShortcutCrossProfileCaller
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DummyAppDynamicShortcutCrossProfileCallerImpl : AppDynamicShortcutCrossProfileCaller, KoinComponent {

    private val tag = "DummyAppDynamicShortcutCrossProfileCallerImpl"

    private val history: History by inject(named("applicationHistory"))

    override fun addAppDynamicShortcut() {
        history.w(tag, "addAppDynamicShortcut() - Nothing to do!")
    }

    override fun removeAppDynamicShortcut() {
        history.w(tag, "removeAppDynamicShortcut() - Nothing to do!")
    }
}
