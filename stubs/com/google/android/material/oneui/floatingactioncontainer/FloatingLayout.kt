// Stand-in for the vendor material fork's static helper of the floating containers (the call sites
// reach it as FloatingLayout.applyLayout). Called members only.
package com.google.android.material.oneui.floatingactioncontainer

object FloatingLayout {
    /**
     * Turns the bar's floating (hide on scroll) behaviour on or off. The flags pick the window
     * insets the bar keeps clear of; the stand-in lays nothing out, so they are not used.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun applyLayout(layout: FloatingBottomLayout, floating: Boolean, flags: Int) {
        layout.setFloatingEnabled(floating)
    }
}

/**
 * The fork's scroll transition of a floating container (it moves with the connected scrolling
 * view while enabled). The stand-in runs no transition, so turning it on or off changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun android.widget.FrameLayout.updateScrollTransition(enabled: Boolean, forceRecalculate: Boolean) {
}

/** Recomputes the fork's transition values; nothing to compute in the stand-in. */
@Suppress("UNUSED_PARAMETER")
fun android.widget.FrameLayout.updateScrollTransitionValues(wantsTransition: Boolean) {
}
