/*
 * State after the two PINs differ: Next stays disabled, and any code other than too short or too
 * long shows the mismatch message.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

import com.samsung.knox.securefolder.R

class PinConfirmWrongStateImpl(
) : AbstractPinState() {
    override val successText: String
        get() = context.getString(R.string.pins_do_not_match)

    override fun getNextEnable(validateResult: Int, pin: String): Boolean {
        return false
    }

    override val name: String
        get() = PinStateConst.CONFIRM_WRONG
}
