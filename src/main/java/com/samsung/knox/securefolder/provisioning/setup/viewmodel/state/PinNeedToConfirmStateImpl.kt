/*
 * Confirmation state of the PIN flow: Next is enabled for any non-empty PIN, whatever the
 * validation code.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

import com.samsung.knox.securefolder.provisioning.R

class PinNeedToConfirmStateImpl : AbstractPinState() {

    override val name: String
        get() = "NEED_TO_CONFIRM"

    override fun getRightButtonText(): String {
        return context.getString(R.string.ok)
    }

    override fun getNextEnable(validateResult: Int, pin: String): Boolean {
        return pin.isNotEmpty()
    }

    /**
     * This matches getSuccessText, so a short re-entry shows the re-enter prompt instead of an
     * error; code 2 still gives the too-long text.
     */
    override fun getSmallErrorText(): String {
        return context.getString(R.string.enter_the_pin_again_to_confirm_it)
    }

    override fun getSuccessText(): String {
        return context.getString(R.string.enter_the_pin_again_to_confirm_it)
    }
}
