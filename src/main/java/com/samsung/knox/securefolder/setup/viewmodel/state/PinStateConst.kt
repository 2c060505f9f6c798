/*
 * Names that identify each PIN state; they serve as Koin qualifiers and are saved as ui_state in
 * the Bundle.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

object PinStateConst {
    const val INTRO = "INTRO"
    const val NEED_TO_CONFIRM = "NEED_TO_CONFIRM"
    const val CONFIRM_WRONG = "CONFIRM_WRONG"
}
