/*
 * Caps app-name input at maxSize UTF-16 chars and shows a toast whenever input is cut or refused.
 * For each edit, filter works out the room left after the replaced range. It then returns null to
 * keep the edit, "" to refuse it, or a shortened copy of the inserted text.
 */
package com.samsung.knox.launcher.util

import F8.a_2
import android.content.Context
import android.icu.lang.UCharacter
import android.icu.lang.UProperty
import android.text.InputFilter
import android.text.Spanned
import android.widget.Toast
import com.samsung.knox.launcher.R

class AppNameInputFilter(
    private val maxSize: Int,
) : InputFilter, a_2 {

    // Enclosed Alphanumeric Supplement block (U+1F100..U+1F1FF)
    private val alphaNumSupStartCodePoint: Int = 127232
    private val alphaNumSupEndCodePoint: Int = 127487
    /**
     * Built on first use with its text formatted from maxSize, so one toast is reused for every
     * rejection.
     */
    private val toast: Toast by lazy {
        val context: Context = getKoin().a.d.a(Context::class, null, null) as Context
        Toast.makeText(
            context,
            context.getString(R.string.max_characters_available, maxSize),
            Toast.LENGTH_SHORT,
        )
    }

    private fun isEnclosedAlphaNumSupplement(codePoint: Int): Boolean {
        return alphaNumSupStartCodePoint <= codePoint && codePoint <= alphaNumSupEndCodePoint
    }

    private fun showToast() {
        // Cancelling first makes each rejection restart the same toast.
        toast.cancel()
        toast.show()
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {

        // An empty insertion, such as a pure deletion, is always let through.
        if (start == 0 && end == 0) {
            return null
        }

        // Length dest keeps once the replaced range is removed; e.g. maxSize 10, dest length 10,
        // replacing 2 chars gives 8 and remainSpace 2.
        val changedLength = dest.length - (dend - dstart)
        val remainSpace = maxSize - changedLength

        if (remainSpace <= 0) {
            showToast()
            return ""
        }

        // One slot is left but two chars are being inserted, such as a surrogate pair. The first
        // char is kept only when replacing the final char from a two-char source; otherwise the
        // insertion is refused.
        if (remainSpace == 1 && end - start == 2) {
            showToast()
            val endIndex = source.length
            val index = remainSpace + start

            return if (endIndex == 2 && (dstart == maxSize - 1) && (dend == maxSize)) {
                source.subSequence(start, index)
            } else {
                ""
            }
        }
        if (remainSpace >= end - start) {
            return null
        }

        return if (remainSpace < end - start) {
            try {
                showToast()
                // E.g. maxSize 5, dest "abc" and source "defg" give remainSpace 2 and return "de";
                // one more char is dropped when the cut ends on an emoji char.
                var endIdx = start + remainSpace
                if (UCharacter.hasBinaryProperty(
                        source.toString().codePointAt(endIdx - 1),
                        UProperty.EMOJI,
                    )
                ) {
                    endIdx--
                }
                val len = source.length
                // Scans every char index of source, not only start..end, so any such code point
                // refuses the whole insertion.
                for (index in 0 until len) {
                    if (isEnclosedAlphaNumSupplement(source.toString().codePointAt(index))) {
                        return ""
                    }
                }
                return source.subSequence(start, endIdx)
            } catch (e: IndexOutOfBoundsException) {
                ""
            }
        } else {
            null
        }
    }

    override fun getKoin(): E8.a_2 = B1.f_2.B()
}
