/*
 * Colors every case-insensitive match of each space-separated search word inside a label and
 * returns the result as a SpannableString. Before each match is spanned, the token is passed
 * through semGetPrefixCharForSpan against the label text from that point on, which may replace it
 * with other characters, so the highlighted length follows that result. The highlight color comes
 * from a resource through a Koin-injected Context.
 */
package com.samsung.knox.securefolder.launcher.search.viewmodel

import android.text.semGetPrefixCharForSpan
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.samsung.knox.securefolder.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import java.util.Locale
import java.util.StringTokenizer

class TextHighlightImpl : TextHighlight, KoinComponent {
    companion object {}

    private val context: Context by inject()


    /**
     * Returns the characters from semGetPrefixCharForSpan, or the token unchanged when that
     * returns null.
     */
    private fun getTokenForOriya(paint: TextPaint, orgText: CharSequence, token: String): String {
        return when (val prefixSearch = semGetPrefixCharForSpan(paint, orgText, token.toCharArray())) {
            null -> token
            else -> String(prefixSearch)
        }

    }

    override fun getHighlightString(paint: TextPaint, orgText: String, searchText: String): SpannableString {
        val sp = SpannableString(orgText)
        // Splitting on spaces skips repeated spaces, and an empty search adds no spans.
        val st = StringTokenizer(searchText, " ")
        val color = context.getColor(R.color.launcher_search_text_highlight_color)
        var token: String
        while (st.hasMoreTokens()) {
            token = st.nextToken()
            var tempOrgName = orgText.substring(0)
            token = getTokenForOriya(paint, tempOrgName, token)

            var prevIndex = 0
            var index: Int
            // Lowercasing with Locale.ROOT makes matching independent of the device locale.
            index = orgText.lowercase(Locale.ROOT).indexOf(token.lowercase(Locale.ROOT), prevIndex)

            // Example: "Banana" with "an" spans 1..3, then searches from 3 and spans 3..5, then
            // gets -1 and stops; matches never overlap.
            while (true) {
                if (index !in 0..sp.length) break
                val orgIndex = index
                tempOrgName = orgText.substring(orgIndex)
                token = getTokenForOriya(paint, tempOrgName, token)
                index += token.length
                // Stops if the adjusted token would end past the text.
                if (index !in 0..sp.length) break
                sp.setSpan(ForegroundColorSpan(color), orgIndex, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                prevIndex = index
                index = orgText.lowercase(Locale.ROOT).indexOf(token.lowercase(Locale.ROOT), prevIndex)
            }
        }
        return sp
    }

    override fun getKoin() = GlobalContext.get()
}
