// Stand-in for the device vendor framework's View member semSetBlurInfo (draws the view's
// background as a blur of what lies behind it). AOSP views have no blur background; the stand-in
// keeps the last blur given per view and draws nothing. A function the call sites import.
package android.view

import java.util.WeakHashMap

private val blurInfos = WeakHashMap<View, SemBlurInfo?>()

fun View.semSetBlurInfo(blurInfo: SemBlurInfo?) {
    blurInfos[this] = blurInfo
}

fun View.semGetBlurInfo(): SemBlurInfo? = blurInfos[this]
