package com.samsung.knox.securefolder.provisioning.setup.util

import com.samsung.knox.securefolder.provisioning.R

/**
 * The different stages of setting up a new password.
 */
enum class Stage(
    val headerMessage: Int,
    val leftMode: LeftButtonMode,
    val rightMode: RightButtonMode,
    val patternEnabled: Boolean
) {
    /**
     * patternEnabled is false only in the two stages whose right button is enabled. Every stage
     * with input open keeps the right button disabled.
     */
    INTRODUCTION(R.string.lock_pattern_intro_header,
        LeftButtonMode.CANCEL,
        RightButtonMode.CONTINUE_DISABLED,
        true),

    // Choosing a password that is shorter than the minimum
    // required length.
    CHOICE_TOO_SHORT(R.string.lock_pattern_recording_incorrect_too_short,
        LeftButtonMode.RETRY,
        RightButtonMode.CONTINUE_DISABLED,
        true),

    // Same as first choice, but the password is now valid.
    FIRST_CHOICE_VALID(R.string.lock_pattern_pattern_entered_header,
        LeftButtonMode.RETRY,
        RightButtonMode.CONTINUE,
        false),

    // Waiting for the user to re-enter the password.
    NEED_TO_CONFIRM(R.string.lock_pattern_need_to_confirm,
        LeftButtonMode.CANCEL,
        RightButtonMode.CONFIRM_DISABLED,
        true),

    // Entering a password that doesn't match the previous one.
    CONFIRM_WRONG(R.string.lock_pattern_need_to_unlock_wrong,
        LeftButtonMode.CANCEL,
        RightButtonMode.CONFIRM_DISABLED,
        true),

    // Re-entering matches the first entry.
    CHOICE_CONFIRMED(R.string.lock_pattern_pattern_entered_header,
        LeftButtonMode.CANCEL,
        RightButtonMode.CONFIRM,
        false),
}
