/*
 * Declares a single no-argument callback, onClickToggleButton, for implementers.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

interface ToggleClickListener {
    fun onClickToggleButton()
}
