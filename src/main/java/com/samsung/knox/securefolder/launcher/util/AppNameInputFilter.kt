/*
 * Caps an app-name field at maxSize chars, showing one lazily built toast whenever input is cut.
 * filter works out how much room is left: input that fits passes unchanged, and longer input is
 * trimmed. Longer input is rejected entirely if any code point in U+1F100 to U+1F1FF appears in
 * it.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.icu.lang.UCharacter
import android.text.InputFilter
import android.text.Spanned
import android.widget.Toast
import com.samsung.knox.securefolder.launcher.R
import org.koin.core.component.KoinComponent

/** InputFilter for applications Name editText other than Enclosed Alphanumeric Supplement. */
class AppNameInputFilter(private val maxSize: Int) : InputFilter, KoinComponent {

    private val alphaNumSupStartCodePoint = 0x1F100
    private val alphaNumSupEndCodePoint = 0x1F1FF
    private val toast: Toast by lazy {
        val resources = getKoin().get<Context>()
        Toast.makeText(
                resources,
                resources.getString(R.string.max_characters_available, maxSize),
                Toast.LENGTH_SHORT
            )
    }

    private fun isEnclosedAlphaNumSupplement(code: Int): Boolean {
        return code <= alphaNumSupEndCodePoint && code >= alphaNumSupStartCodePoint
    }

    private fun showToast() {
        // Cancelling before showing lets repeated rejections reuse the single toast.
        toast.cancel()
        toast.show()
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // to avoid limit the delete operation.
        if (start == 0 && end == 0) {
            return null
        }
        // Room left once the replaced range is removed; e.g. maxSize 10, dest length 9, replacing
        // dstart 3 to dend 5 gives keep = 10 - (9 - 2) = 3.
        val keep = maxSize - (dest.length - (dend - dstart))
        if (keep <= 0) {
            showToast()
            return ""
        } else if (keep == 1 && end - start == 2) {
            // One slot left but two chars arriving, such as a two-char emoji: the first char is
            // kept only when a two-char source lands exactly on the last position, otherwise
            // nothing is inserted.
            showToast()
            val modifiedEnd = start + keep
            // handle emoji case.
            return if (
                source.length == 2 &&
                    dstart == maxSize - 1 &&
                    dend == maxSize
            ) {
                source.subSequence(start, modifiedEnd)
            } else {
                ""
            }
        } else if (keep >= end - start) {
            return null // keep original
        } else if (keep < end - start) {
            try {
                showToast()
                var modifiedEnd = start + keep
                // If the code point just before the cut has binary property 57, the cut moves back
                // one char.
                if (
                    UCharacter.hasBinaryProperty(source.toString().codePointAt(modifiedEnd - 1), 57)
                ) {
                    --modifiedEnd
                }
                // A single enclosed-supplement code point anywhere in source rejects the whole
                // insertion, even when a trimmed prefix would fit.
                for (idx in source.indices) {
                    if (isEnclosedAlphaNumSupplement(source.toString().codePointAt(idx))) {
                        return ""
                    }
                }
                return source.subSequence(start, modifiedEnd)
            } catch (e: IndexOutOfBoundsException) {
                // An out-of-range index while trimming makes the filter insert nothing instead of
                // throwing.
                return ""
            }
        }
        return null
    }
}
