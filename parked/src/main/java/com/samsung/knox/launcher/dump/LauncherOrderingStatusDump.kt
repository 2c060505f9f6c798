/*
 * Reports the launcher ordering as one tab-indented line, with the string form of getOrdering()
 * wrapped in braces.
 */
package com.samsung.knox.launcher.dump

import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.helper.launcher.LauncherOrderingHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LauncherOrderingStatusDump: StatusDump, KoinComponent {

    private val orderingHelper : LauncherOrderingHelper by inject()

    override fun getStatusDump(): String {
        return "\tOrdering : { " + orderingHelper.getOrdering() + " }"
    }
}
