/*
 * Builds a SpannableString of an app name in which occurrences of each space-separated search word
 * are coloured with the primary_dark colour. Each word is first passed through
 * semGetPrefixCharForSpan, whose non-null result replaces it as the text searched for. Matches are
 * found repeatedly, starting each search at the end of the previous match.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.semGetPrefixCharForSpan
import android.text.style.ForegroundColorSpan

import com.samsung.knox.securefolder.R

import java.util.Locale
import java.util.StringTokenizer

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppChooserUtilImpl : KoinComponent, AppChooserUtil {
    private val context: Context by inject()
    override fun getHighlightString(paint: TextPaint, orgText: String, searchText: String): SpannableString {
        val spannableString = SpannableString(orgText)
        val stringTokenizer = StringTokenizer(searchText, SPACE)
        val keywordColorSpan = ForegroundColorSpan(context.getColor(R.color.primary_dark))

        while (stringTokenizer.hasMoreTokens()) {
            val token = stringTokenizer.nextToken()
            var start = 0
            var matchToken = getTokenForOriya(paint, orgText.substring(0), token)
            // Both strings are lowercased with Locale.ROOT so matching ignores case, and the loop
            // ends once no occurrence remains at or after start.
            while (orgText.lowercase(Locale.ROOT).indexOf(matchToken.lowercase(Locale.ROOT), start) >= 0) {
                val matchStart = orgText.lowercase(Locale.ROOT).indexOf(matchToken.lowercase(Locale.ROOT), start)
                if (matchStart > spannableString.length) {
                    break
                }
                // The span end comes from the token recomputed at the match. For example, a match
                // at 4 with a 3-character token spans 4 to 7, and the next search starts at 7.
                matchToken = getTokenForOriya(paint, orgText.substring(matchStart), matchToken)
                val keywordStartIndex = matchStart
                start = matchStart + matchToken.length
                if (start < 0 || start > spannableString.length) {
                    break
                }
                // A new span is made for each match, because setting the same span object again
                // would move it rather than add another highlight.
                spannableString.setSpan(ForegroundColorSpan(keywordColorSpan.foregroundColor), keywordStartIndex, start,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }

    /**
     * Falls back to matchWord unchanged when no prefix characters are returned.
     */
    private fun getTokenForOriya(paint: TextPaint, chunk: CharSequence, matchWord: String): String {
        val spanToken: CharArray? = semGetPrefixCharForSpan(
            paint, chunk, matchWord.toCharArray())
        var matchToken = matchWord
        if (spanToken != null) {
            matchToken = String(spanToken)
        }
        return matchToken
    }

    companion object {
        const val SPACE = " "
    }
}
