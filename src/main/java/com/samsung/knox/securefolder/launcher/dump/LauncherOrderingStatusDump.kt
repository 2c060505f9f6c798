/*
 * Reports the launcher's current app ordering as one tab-indented line for the module dump,
 * reading it through a helper injected lazily from the global Koin context.
 */
package com.samsung.knox.securefolder.launcher.dump

import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class LauncherOrderingStatusDump : StatusDump, KoinComponent {

    override fun getKoin(): Koin = GlobalContext.get()

    private val orderingHelper: LauncherOrderingHelper by inject()

    override fun getStatusDump(): String {

        val ordering = orderingHelper.getOrdering()

        // The ordering is embedded through its string form.
        return "\tOrdering : { $ordering }"
    }
}
