/*
 * Lists the steps of drawing and confirming a lock pattern. Each step fixes the header string, the
 * left and right button modes, a footer message and whether pattern input is accepted.
 */
package com.samsung.knox.securefolder.setup.util

import com.samsung.knox.securefolder.R

enum class Stage(
    val headerMessage: Int,
    val leftMode: LeftButtonMode,
    val rightMode: RightButtonMode,
    val footerMessage: Int,
    val patternEnabled: Boolean
) {
    /**
     * All six stages pass -1 as footerMessage.
     */
    INTRODUCTION(
        R.string.lock_pattern_intro_header, LeftButtonMode.CANCEL,
        RightButtonMode.CONTINUE_DISABLED, -1, true
    ),
    CHOICE_TOO_SHORT(
        R.string.lock_pattern_recording_incorrect_too_short, LeftButtonMode.RETRY,
        RightButtonMode.CONTINUE_DISABLED, -1, true
    ),
    /**
     * Pattern input is off only in FIRST_CHOICE_VALID and CHOICE_CONFIRMED, the two stages that
     * share this header.
     */
    FIRST_CHOICE_VALID(
        R.string.lock_pattern_pattern_entered_header, LeftButtonMode.RETRY,
        RightButtonMode.CONTINUE, -1, false
    ),
    NEED_TO_CONFIRM(
        R.string.lock_pattern_need_to_confirm, LeftButtonMode.CANCEL,
        RightButtonMode.CONFIRM_DISABLED, -1, true
    ),
    CONFIRM_WRONG(
        R.string.lock_pattern_need_to_unlock_wrong, LeftButtonMode.CANCEL,
        RightButtonMode.CONFIRM_DISABLED, -1, true
    ),
    CHOICE_CONFIRMED(
        R.string.lock_pattern_pattern_entered_header, LeftButtonMode.CANCEL,
        RightButtonMode.CONFIRM, -1, false
    );
}
