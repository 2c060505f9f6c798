/*
 * Receives a row's entry and the new value the user chose for it.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData

interface ClickListener {
    fun onClick(data: DebugData, value: Any)
}
