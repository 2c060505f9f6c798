/*
 * First-entry state: Next is enabled only for a PIN that passes validation, and a valid PIN shows
 * the prompt to tap continue.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

import com.samsung.knox.securefolder.R

class PinIntroStateImpl(
) : AbstractPinState() {
    override val successText: String
        get() = context.getString(R.string.tap_continue_when_finished)

    override fun getNextEnable(validateResult: Int, pin: String): Boolean {
        // 6: the PIN passed validation
        return validateResult == 6
    }

    override val name: String
        get() = PinStateConst.INTRO
}
