/*
 * Callback for pushing a new letter into the letter-style icon.
 */
package com.samsung.knox.securefolder.launcher.view.customize

interface TextIconUpdateListener {
    fun updateTextIcon(newLetter: String)
}
