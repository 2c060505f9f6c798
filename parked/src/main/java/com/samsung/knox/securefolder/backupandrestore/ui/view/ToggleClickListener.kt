/*
 * Single-method callback for reacting to clicks on a toggle button.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

interface ToggleClickListener {
    fun onClickToggleButton()
}
