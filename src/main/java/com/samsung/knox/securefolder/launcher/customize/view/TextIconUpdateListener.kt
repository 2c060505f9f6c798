/*
 * Callback that delivers a new letter for the text icon.
 */
package com.samsung.knox.securefolder.launcher.customize.view

interface TextIconUpdateListener {
    fun updateTextIcon(newLetter: String)
}
