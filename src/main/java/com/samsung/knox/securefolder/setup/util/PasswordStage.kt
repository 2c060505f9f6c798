package com.samsung.knox.securefolder.setup.util

import com.samsung.knox.securefolder.R

/**
 * Each stage holds three string resource ids: the hint for an alphanumeric password, the hint for
 * a numeric PIN, and the button label.
 */
enum class PasswordStage(var alphaHint: Int, var numericHint: Int, var buttonText: Int) {
    /**
     * Display the action text or hint to the user along with the continue button
     */
    INTRODUCTION(R.string.set_knox_password, R.string.set_knox_pin, R.string.continue_text),

    /**
     * Display the confirm text along with ok button
     */
    NEED_TO_CONFIRM(R.string.enter_the_password_again_to_confirm_it, R.string.enter_the_pin_again_to_confirm_it,
        R.string.ok),

    /**
     * Display the confirm error text along with continue button
     */
    CONFIRM_WRONG(R.string.passwords_do_not_match, R.string.pins_do_not_match, R.string.continue_text)
}
