/*
 * Represents whether auto scroll is off or on and, when on, its direction. Off is a single object,
 * and each direction is a class that can have many instances.
 */
package com.samsung.knox.securefolder.launcher.view.folder

sealed class AutoScroll {
    override fun toString(): String {
        val autoScrollName =
            when (this) {
                is AutoScrollLTR -> {
                    "AutoScrollLTR"
                }
                is AutoScrollRTL -> {
                    "AutoScrollRTL"
                }
                else -> {
                    "AutoScrollOff"
                }
            }
        return "AutoScroll($autoScrollName)"
    }

    object AutoScrollOff : AutoScroll()
    open class AutoScrollOn : AutoScroll()
    /**
     * LTR and RTL are classes without equality overrides, so callers should test them with is
     * rather than ==.
     */
    class AutoScrollLTR : AutoScrollOn()
    class AutoScrollRTL : AutoScrollOn()
}
