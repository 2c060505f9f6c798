/*
 * Receives a row's item together with the value the row produced.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData

interface ClickListener {
    fun onClick(data: DebugData, value: Any)
}
