// Stand-in for members of the vendor AndroidX (preference) fork that stock Preference lacks, as
// functions the call sites import. Called members only.
package androidx.preference

import java.util.WeakHashMap

private val roundedBgModes = WeakHashMap<Preference, Int>()

/**
 * Which corners of the row the fork rounds (a bit mask of the fork's corner flags). The stand-in
 * draws stock rows and keeps the mask so callers can read it back.
 */
fun Preference.seslSetRoundedBg(roundedCorners: Int) {
    roundedBgModes[this] = roundedCorners
}

fun Preference.seslGetRoundedBg(): Int = roundedBgModes[this] ?: 0

/**
 * The fork's padding of the fragment's list. The stand-in pads the stock list view once it exists.
 */
fun PreferenceFragmentCompat.setPadding(left: Int, top: Int, right: Int, bottom: Int) {
    view?.findViewById<android.view.View>(android.R.id.list_container)?.setPadding(left, top, right, bottom)
}

private val summaryColors = WeakHashMap<Preference, Int>()
private val dotVisibilities = WeakHashMap<Preference, Boolean>()

/** Colour the fork draws the summary text in; kept so callers can read it back. */
fun Preference.seslSetSummaryColor(color: Int) {
    summaryColors[this] = color
}

fun Preference.seslGetSummaryColor(): Int? = summaryColors[this]

/** The fork's "new" dot beside a preference's title; kept so callers can read it back. */
fun Preference.setDotVisibility(visible: Boolean) {
    dotVisibilities[this] = visible
}

fun Preference.getDotVisibility(): Boolean = dotVisibilities[this] ?: false

/**
 * The fork's start inset of the divider under a preference row. Stock rows draw no inset divider,
 * so the stand-in keeps nothing.
 */
var PreferenceViewHolder.seslDividerStartMargin: Int
    get() = 0
    @Suppress("UNUSED_PARAMETER")
    set(value) {}

/**
 * The row's bounds on screen. A stock Preference keeps no reference to its row's view, so the
 * bounds are left as given (an empty Rect: a popup anchored to them opens at the screen's corner).
 */
@Suppress("UNUSED_PARAMETER")
fun Preference.seslGetPreferenceBounds(bounds: android.graphics.Rect) {
}
