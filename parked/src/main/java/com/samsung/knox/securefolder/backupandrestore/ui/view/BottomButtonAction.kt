/*
 * Callback a screen implements to handle its bottom button being clicked.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

interface BottomButtonAction {
    fun clickBottomButton()
}
