/*
 * Contract for starting a file work operation from an RCPData path list.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper

import com.samsung.knox.securefolder.rcpcomponents.model.RCPData

interface FileWorkManagerUtil {
    fun startWorkOperation(rcpData: RCPData, className: String, move: Boolean): Boolean
}
