/*
 * Callback for a tap on an auto-lock row, identified by its list position.
 */
package com.samsung.knox.securefolder.settings.widget

interface AutoLockItemClickListener {

    fun onAutoLockItemClick(position: Int)
}
