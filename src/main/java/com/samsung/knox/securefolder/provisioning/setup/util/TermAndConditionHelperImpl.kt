/*
 * Builds the terms-and-conditions text by reading paragraphs from string resources and joining
 * them with a blank line between each. Context and DeviceHelper come from Koin. The getter
 * rebuilds the text on each read. The region check decides whether the text has eight or ten
 * paragraphs.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.content.Context
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TermAndConditionHelperImpl : TermAndConditionHelper, KoinComponent {
    private val context: Context by inject()
    private val deviceUtil: DeviceHelper by inject()
    private val lineSeparator: String = System.lineSeparator()

    override val termAndConditionText: String
        get() {
            val text = StringBuilder(context.getString(R.string.term_and_condition_1))
            appendStringWithSeparator(text, context.getString(R.string.term_and_condition_2))
            appendStringWithSeparator(text, context.getString(R.string.term_and_condition_3))
            appendStringWithSeparator(text, context.getString(R.string.term_and_condition_4))
            appendStringWithSeparator(text, context.getString(R.string.term_and_condition_5))
            appendStringWithSeparator(text, context.getString(R.string.term_and_condition_6))
            appendStringWithSeparator(text, context.getString(R.string.term_and_condition_7))
            appendStringWithSeparator(text, context.getString(R.string.term_and_condition_8))
            // Paragraphs 9 and 10 are added only when the device reports the EUR region, so other
            // regions get eight paragraphs.
            if (deviceUtil.isEurRegion()) {
                appendStringWithSeparator(text, context.getString(R.string.term_and_condition_9))
                appendStringWithSeparator(text, context.getString(R.string.term_and_condition_10))
            }
            return text.toString()
        }

    private fun appendStringWithSeparator(builder: StringBuilder, string: String): StringBuilder {
        // Two separators make an empty line between paragraphs, so with a separator of \n, "A"
        // followed by "B" yields "A\n\nB".
        repeat(2) {
            builder.append(lineSeparator)
        }
        builder.append(string)
        return builder
    }
}
