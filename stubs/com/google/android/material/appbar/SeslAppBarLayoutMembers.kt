// Stand-ins for the vendor material fork's AppBarLayout members that stock material lacks, as
// functions the call sites import. Called members only. The fork keeps an extra top inset (status bar) and a custom
// expanded height on the bar; here that state is kept per bar so callers read back what they set.
// Layout effects are left to the callers (they set the layout height and request layout).
package com.google.android.material.appbar

import java.util.WeakHashMap

/** Per-bar state of the fork's extra members. */
class SeslAppBarState {
    /** Expanded height the bar had before any custom height was set; -1 until first read. */
    var baseHeight = -1

    /** Custom expanded height set with seslSetCustomHeight(). */
    var customHeight = -1

    /** Whether the bar may expand (seslSetExpandable()). */
    var expandable = true

    /** Top window inset the bar keeps clear of (seslTopInset). */
    var topInset = 0

    /** Pending expansion action to apply on the next layout (seslPendingAction). */
    var pendingAction = 0

    /** Current expansion state, 2 while the bar is being dragged or settling. */
    var currentState = 0
}

private val states = WeakHashMap<AppBarLayout, SeslAppBarState>()

private fun AppBarLayout.seslState(): SeslAppBarState = states.getOrPut(this) { SeslAppBarState() }

/** State holder of the bar's expansion (its field currentState is the current state). */
val AppBarLayout.seslAppBarState: SeslAppBarState
    get() = seslState()

/** Top inset of the bar. */
var AppBarLayout.seslTopInset: Int
    get() = seslState().topInset
    set(value) {
        seslState().topInset = value
    }

/** Pending expansion action. */
var AppBarLayout.seslPendingAction: Int
    get() = seslState().pendingAction
    set(value) {
        seslState().pendingAction = value
    }

/** The bar's expanded height without the top inset: its layout height when first asked. */
fun AppBarLayout.seslGetHeightWithoutTopInset(): Int {
    val state = seslState()
    if (state.baseHeight < 0) {
        state.baseHeight = layoutParams?.height?.takeIf { it > 0 } ?: height
    }
    return state.baseHeight
}

/** Sets a custom expanded height; animate is ignored by this stand-in. */
@Suppress("UNUSED_PARAMETER")
fun AppBarLayout.seslSetCustomHeight(height: Int, animate: Boolean) {
    seslState().customHeight = height
}

/** Allows or stops the bar from expanding. */
fun AppBarLayout.seslSetExpandable(expandable: Boolean) {
    seslState().expandable = expandable
}

/** Re-reads the inset-dependent state after seslTopInset changes; the stand-in keeps nothing derived. */
fun AppBarLayout.seslApplyTopInset() {
    seslState()
}

private val floatingStates = WeakHashMap<AppBarLayout, BooleanArray>()

private fun AppBarLayout.floatingState(): BooleanArray = floatingStates.getOrPut(this) { booleanArrayOf(false, false, false) }

/** Whether the bar is laid out as a plain (non floating) bar. */
var AppBarLayout.seslIsNonFloating: Boolean
    get() = floatingState()[0]
    set(value) {
        floatingState()[0] = value
    }

/** Whether the bar floats over the content. */
var AppBarLayout.seslIsFloating: Boolean
    get() = floatingState()[1]
    set(value) {
        floatingState()[1] = value
    }

/** Whether the bar's toolbar floats (the fork's setUseFloatingToolbar); kept so callers can read it back. */
fun AppBarLayout.setUseFloatingToolbar(useFloatingToolbar: Boolean) {
    floatingState()[2] = useFloatingToolbar
}
