// Stand-in for the device vendor framework's ScrollView member semSetGoToTopEnabled (shows a
// "go to top" button while the view is scrolled; the int picks its light or dark style). AOSP
// ScrollView has no such button, so the stand-in keeps nothing. A function the call sites import.
package android.widget

@Suppress("UNUSED_PARAMETER")
fun ScrollView.semSetGoToTopEnabled(enabled: Boolean, style: Int) {
}

/** The form without a button style. */
@Suppress("UNUSED_PARAMETER")
fun ScrollView.semSetGoToTopEnabled(enabled: Boolean) {
}
