/*
 * Per-step PIN behaviour: name, button text, Next enablement and header text for a validation
 * code.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

interface PinState {
    val name: String
    fun getRightButtonText(): String
    fun getNextEnable(validateResult: Int, pin: String): Boolean
    fun getValidateResultString(error: Int): String
}
