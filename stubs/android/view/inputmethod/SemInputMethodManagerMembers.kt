// Stand-in for the device vendor framework's InputMethodManager member semForceHideSoftInput (hides
// the soft keyboard whatever window shows it). AOSP hides a keyboard only through the window that
// shows it, which this call does not name, so the stand-in hides nothing and answers false.
// A function the call sites import.
package android.view.inputmethod

fun InputMethodManager.semForceHideSoftInput(): Boolean = false
