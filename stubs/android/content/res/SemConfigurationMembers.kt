// Stand-in for the device vendor framework's Configuration member semIsPopOver (true while the
// activity runs as a floating pop-over window on a large screen). AOSP has no pop-over mode, so
// it is never true here. Called members only, as a function the call sites import.
package android.content.res

fun Configuration.semIsPopOver(): Boolean = false
