// Stand-in for the device vendor framework's Configuration member semIsPopOver (true while the
// activity runs as a floating pop-over window on a large screen). AOSP has no pop-over mode, so
// it is never true here. Called members only, as a function the call sites import.
package android.content.res

fun Configuration.semIsPopOver(): Boolean = false

/** 1 while the device runs its desktop mode: AOSP has none, so 0 (off). */
val Configuration.semDesktopModeEnabled: Int get() = 0

/** 1 while a keyboard cover is attached: AOSP has none, so 0. */
val Configuration.semMobileKeyboardCovered: Int get() = 0
