/*
 * Supplies PIN-setup header messages from string resources, reading them through a Context that
 * Koin injects lazily; the minimum of 4 and maximum of 16 digits are passed as format arguments.
 * getValidateResultString maps the checker's code to the too-short, too-long or success text.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

import android.content.Context
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class AbstractPinState(
): PinState, PinStateText, KoinComponent {
    val context: Context by inject()

    override val smallErrorText: String
        get() = context.getString(R.string.pin_must_contain_at_least_pd_numbers, 4)
    override val largeErrorText: String
        get() = context.getString(
            R.string.pin_must_contain_no_more_than_pd_digits,
            16
        )

    /**
     * Subclasses change the message for each state by overriding the three texts rather than this
     * mapping.
     */
    override fun getValidateResultString(error: Int): String {
        // 1: PIN too short, 2: PIN too long
        return when(error) {
            1 -> smallErrorText
            2 -> largeErrorText
            else -> successText
        }
    }
}
