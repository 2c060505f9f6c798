/*
 * Shared view constants: two display-mode labels, a 2000 ms clear delay, a system property key and
 * a -1 id.
 */
package com.samsung.knox.securefolder.setup.constant

object ViewConst {
    const val DISPLAY_MODE_CORRECT = "Correct"
    const val DISPLAY_MODE_WRONG = "Wrong"
    const val WRONG_PATTERN_CLEAR_TIMEOUT_MS = 2000L
    const val SYSTEM_PROPERTY_LINE_SEPARATOR = "line.separator"
    const val ID_EMPTY_MESSAGE = -1
}
