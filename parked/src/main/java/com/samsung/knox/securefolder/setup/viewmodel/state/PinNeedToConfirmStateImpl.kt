/*
 * Confirmation state: Next is enabled for any non-empty entry, a too-short entry shows the
 * re-enter prompt instead of the length error, and other codes leave the header blank.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

import com.samsung.knox.securefolder.R

class PinNeedToConfirmStateImpl(
) : AbstractPinState() {

    override fun getNextEnable(validateResult: Int, pin: String): Boolean {
        return pin.isNotEmpty()
    }

    override val smallErrorText: String
        get() = context.getString(R.string.enter_the_pin_again_to_confirm_it)
    override val successText: String
        get() = ""
    override val name: String
        get() = PinStateConst.NEED_TO_CONFIRM
}
