/*
 * One PIN-setup step, deciding Next enablement and header text from a validation code.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

interface PinState {
    fun getNextEnable(validateResult: Int, pin: String): Boolean
    fun getValidateResultString(error: Int): String
    val name: String
}
