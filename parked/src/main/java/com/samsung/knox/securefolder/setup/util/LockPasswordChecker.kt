/*
 * Gives the base password checker length bounds of 4 to 16, with maxValue public for outside
 * callers.
 */
package com.samsung.knox.securefolder.setup.util

import com.samsung.knox.securefolder.common.util.AbstractPasswordChecker

class LockPasswordChecker : AbstractPasswordChecker() {

    override val minValue: Int
        get() = MIN_PWD_LENGTH
    public override val maxValue: Int
        get() = MAX_PWD_LENGTH

    companion object {
        const val MIN_PWD_LENGTH = 4
        const val MAX_PWD_LENGTH = 16
    }
}
