/*
 * Mismatch state of the PIN flow: Next is always disabled, and unless the code is 1 or 2 the
 * header says the PINs do not match.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

import com.samsung.knox.securefolder.provisioning.R

class PinConfirmWrongStateImpl : AbstractPinState() {

    override val name: String
        get() = "CONFIRM_WRONG"

    override fun getRightButtonText(): String {
        return context.getString(R.string.ok)
    }

    override fun getNextEnable(validateResult: Int, pin: String): Boolean {
        return false
    }

    override fun getSuccessText(): String {
        return context.getString(R.string.pins_do_not_match)
    }
}
