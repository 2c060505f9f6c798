/*
 * Declares a single check for whether a TalkBack screen reader is enabled.
 */
package com.samsung.knox.securefolder.common.util

interface TalkbackUtil {
    fun isTalkBackEnabled(): Boolean
}
