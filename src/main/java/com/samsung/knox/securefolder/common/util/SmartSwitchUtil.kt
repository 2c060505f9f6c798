/*
 * Declares reads and writes of two restore-state flags; writes report success.
 */
package com.samsung.knox.securefolder.common.util

interface SmartSwitchUtil {

    fun isRestoreDataPresent(): Boolean

    fun isRestoreInProgress(): Boolean

    fun setRestoreDataPresent(state: Boolean) : Boolean

    fun setRestoreInProgress(state: Boolean): Boolean
}
