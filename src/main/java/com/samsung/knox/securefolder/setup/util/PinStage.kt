/*
 * Gives each PIN entry stage three user-facing strings: a too-short message, a too-long message
 * and a success message. Each constant overrides all three getters and builds them from the shared
 * injected Context, with the limits 4 and 16 formatted into the resources.
 */
package com.samsung.knox.securefolder.setup.util

import android.content.Context
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class PinStage : KoinComponent {
    INTRODUCTION {
        // For example, a PIN shorter than the minimum shows the resource formatted with 4.
        override fun getSmallErrorText() = context.getString(R.string.pin_must_contain_at_least_pd_numbers, 4)
        override fun getLargeErrorText() = context.getString(R.string.pin_must_contain_no_more_than_pd_digits, 16)
        override fun getSuccessText(): String = context.getString(R.string.tap_continue_when_finished)
    },
    NEED_TO_CONFIRM {
        override fun getSmallErrorText() = context.getString(R.string.enter_the_pin_again_to_confirm_it)
        override fun getLargeErrorText() = context.getString(R.string.pin_must_contain_no_more_than_pd_digits, 16)
        // The confirm stage has no success text and returns an empty string.
        override fun getSuccessText(): String = ""
    },
    CONFIRM_WRONG {
        override fun getSmallErrorText() = context.getString(R.string.pin_must_contain_at_least_pd_numbers, 4)
        override fun getLargeErrorText() = context.getString(R.string.pin_must_contain_no_more_than_pd_digits, 16)
        override fun getSuccessText(): String = context.getString(R.string.pins_do_not_match)
    };

    /**
     * Resolved lazily from Koin on first use, so Koin must be started before any getter runs; all
     * constants share one instance.
     */
    val context: Context by inject()
    abstract fun getSmallErrorText(): String
    abstract fun getLargeErrorText(): String
    abstract fun getSuccessText(): String
}
