// Stand-in for the device vendor framework's Configuration member semIsPopOver (true while the
// activity runs as a floating pop-over window on a large screen). AOSP has no pop-over mode, so
// it is never true here. Called members only, as a function the call sites import.
package android.content.res

fun Configuration.semIsPopOver(): Boolean = false

/** 1 while the device runs its desktop mode: AOSP's nearest is the desk UI mode, as the built code reads it. */
val Configuration.semDesktopModeEnabled: Int
    get() = if (uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_DESK) 1 else 0

/** 1 while a keyboard cover is attached: AOSP has none, so 0. */
val Configuration.semMobileKeyboardCovered: Int get() = 0
