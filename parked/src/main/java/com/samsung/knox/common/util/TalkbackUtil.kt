/*
 * Contract for asking whether a TalkBack accessibility service is enabled.
 */
package com.samsung.knox.common.util

interface TalkbackUtil {
    fun isTalkBackEnabled(): Boolean
}
