/*
 * Base for the PIN entry states: it maps a validation code to header text and supplies default
 * too-short and too-long error texts.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

import android.content.Context

import com.samsung.knox.securefolder.provisioning.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class AbstractPinState : PinState, PinStateText, KoinComponent {

    val context: Context by inject()

    // 1: input too short, 2: input too long
    override fun getValidateResultString(error: Int): String {
        // Any code other than 1 or 2, including the pass code 6, falls to the subclass success
        // text; for example, 2 yields the too-long message.
        return when (error) {
            1 -> getSmallErrorText()
            2 -> getLargeErrorText()
            else -> getSuccessText()
        }
    }

    open fun getLargeErrorText(): String {
        return context.getString(R.string.pin_must_contain_no_more_than_pd_digits, 256)
    }

    open fun getSmallErrorText(): String {
        return context.getString(R.string.pin_recommended_6_digits)
    }
}
