/*
 * Entry state of the PIN flow: Next is enabled only for the pass code, codes 1 and 2 show the base
 * error texts, and any other code shows the tap-continue prompt.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

import com.samsung.knox.securefolder.provisioning.R

class PinIntroStateImpl : AbstractPinState() {

    override val name: String
        get() = "INTRO"

    override fun getRightButtonText(): String {
        return context.getString(R.string.continue_text)
    }

    // 6 means the PIN passed validation
    override fun getNextEnable(validateResult: Int, pin: String): Boolean {
        return validateResult == 6
    }

    override fun getSuccessText(): String {
        return context.getString(R.string.tap_continue_when_finished)
    }
}
