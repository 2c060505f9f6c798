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

/** Hover popup type "none" of the vendor View (no popup on hover). */
const val SEM_HOVER_POPUP_TYPE_NONE = 0

private val hoverPopupTypes = WeakHashMap<View, Int>()
private val hoverPopups = WeakHashMap<View, com.samsung.android.widget.SemHoverPopupWindow>()

/** Keeps the hover popup type asked for; AOSP views show no hover popup. */
fun View.semSetHoverPopupType(type: Int) {
    hoverPopupTypes[this] = type
}

/** The view's hover popup, made on first ask when create is true. */
fun View.semGetHoverPopup(create: Boolean): com.samsung.android.widget.SemHoverPopupWindow? {
    if (create && hoverPopups[this] == null) hoverPopups[this] = com.samsung.android.widget.SemHoverPopupWindow()
    return hoverPopups[this]
}
