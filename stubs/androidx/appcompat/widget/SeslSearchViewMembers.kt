// Stand-ins for the vendor appcompat fork's SearchView members that stock appcompat lacks,
// as functions the call sites import. Called members only.
package androidx.appcompat.widget

/** The search text field of the view (stock appcompat keeps it under id search_src_text). */
fun SearchView.seslGetAutoCompleteView(): SearchView.SearchAutoComplete =
    findViewById(androidx.appcompat.R.id.search_src_text)

/** The fork's search visual-interaction effect; the stand-in has none to turn on. */
@Suppress("UNUSED_PARAMETER")
fun SearchView.seslSetSviEnabled(enabled: Boolean) {
}
