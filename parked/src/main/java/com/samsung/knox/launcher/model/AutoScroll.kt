/*
 * Models auto-scroll state as a sealed hierarchy: the AutoScrollOff object, or AutoScrollLTR or
 * AutoScrollRTL under the open AutoScrollOn.
 */
package com.samsung.knox.launcher.model

sealed class AutoScroll {

    override fun toString():String {
        val mode = when (this) {
            is AutoScrollLTR -> "AutoScrollLTR"
            is AutoScrollRTL -> "AutoScrollRTL"
            else -> "AutoScrollOff"
        }
        return "AutoScroll($mode)"
    }

    open class AutoScrollOn: AutoScroll()

    object AutoScrollOff: AutoScroll()

    class AutoScrollLTR: AutoScrollOn()

    class AutoScrollRTL: AutoScrollOn()
}
