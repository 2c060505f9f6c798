// Stand-ins for the vendor core fork's NestedScrollView members (sesl*) that stock
// NestedScrollView lacks, as functions the call sites import. Called members only. The fork's
// extras (go-to-top button and its padding, fading-edge colour, scroll bar offset) have no stock
// counterpart, so those keep nothing; the fading edge maps to the stock one.
package androidx.core.widget

fun NestedScrollView.seslSetFadingEdgeEnabled(enabled: Boolean) {
    isVerticalFadingEdgeEnabled = enabled
}

@Suppress("UNUSED_PARAMETER")
fun NestedScrollView.seslSetGoToTopEnabled(enabled: Boolean) {
}

@Suppress("UNUSED_PARAMETER")
fun NestedScrollView.seslSetFadingEdgeColor(color: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun NestedScrollView.seslSetScrollBarBottomOffset(offset: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun NestedScrollView.seslSetGoToTopBottomPadding(padding: Int) {
}
