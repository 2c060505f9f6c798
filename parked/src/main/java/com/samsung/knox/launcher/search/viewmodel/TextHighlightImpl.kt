/*
 * Builds a SpannableString that colours every case-insensitive occurrence of each space-separated
 * word of the search text inside a label. Each token is first passed through getTokenForOriya
 * together with the label. It is passed again at every match against the rest of the label, so
 * each span's length comes from the adjusted token. The colour is a resource read through the
 * Koin-injected Context.
 */
package com.samsung.knox.launcher.search.viewmodel

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.samsung.knox.launcher.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import java.util.Locale
import java.util.StringTokenizer

class TextHighlightImpl : TextHighlight, KoinComponent {
    private val context: Context by inject()

    private fun getTokenForOriya(tp: TextPaint?, displayText: CharSequence?, token: String): String {
        val temp = token.toCharArray()
        val orgArr = TextUtils.semGetPrefixCharForSpan(tp, displayText, temp)
        // A null result from the platform call leaves the token unchanged; otherwise the returned
        // characters become the new token.
        return orgArr?.let { return String(it) } ?: run { return token }
    }

    override fun getHighlightString(
        paint: TextPaint,
        orgText: String,
        searchText: String
    ): SpannableString {
        val spannableString = SpannableString(orgText)
        // StringTokenizer skips runs of spaces, so "a  b" yields only the tokens "a" and "b",
        // never an empty token.
        val stringTokenizer = StringTokenizer(searchText, " ")
        val highlightColor = context.getColor(R.color.launcher_search_text_highlight_color)
        while (stringTokenizer.hasMoreTokens()) {
            var token = stringTokenizer.nextToken()
            val destStr = orgText.substring(0)
            token = getTokenForOriya(paint, destStr, token)
            // Each match resumes the search right after the previous highlighted range
            var end = 0
            while (true) {
                // Both sides are lowercased with Locale.ROOT so matching ignores case without
                // depending on the device locale.
                val start = orgText.lowercase(Locale.ROOT)
                    .indexOf(token.lowercase(Locale.ROOT), end, false)
                if (start < 0 || start > spannableString.length) break
                val subStr = orgText.substring(start)
                // The token adjusted against the text from this match onward is kept for all later
                // searches of the same word.
                token = getTokenForOriya(paint, subStr, token)
                // Example: label "Camera Cam" with token "cam" matches at 0 (end 3), then from 3
                // at 7 (end 10), then finds nothing and stops.
                end = token.length + start
                // A span reaching past the label's end would be invalid, so the search for this
                // token ends there instead.
                if (end < 0 || end > spannableString.length) {
                    break
                }
                spannableString.setSpan(
                    ForegroundColorSpan(highlightColor),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }

    override fun getKoin(): Koin = GlobalContext.get()

    companion object
}
