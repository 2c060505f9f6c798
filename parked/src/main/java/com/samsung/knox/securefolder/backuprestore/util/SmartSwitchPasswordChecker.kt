/*
 * Supplies the Smart Switch password length bounds, 6 and 16, to AbstractPasswordChecker, which
 * does the checking.
 */
package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.common.util.AbstractPasswordChecker

internal class SmartSwitchPasswordChecker : AbstractPasswordChecker() {

    override val minValue = MIN_PWD_LENGTH

    override val maxValue = MAX_PWD_LENGTH


    companion object {
        const val MIN_PWD_LENGTH = 6
        const val MAX_PWD_LENGTH = 16
    }

}
