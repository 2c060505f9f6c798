/*
 * Declares a single callback for reacting to a bottom button press.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

interface BottomButtonAction {
    fun clickBottomButton()
}
