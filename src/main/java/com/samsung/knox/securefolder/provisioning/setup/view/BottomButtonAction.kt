/*
 * Optional hook for a bottom-button click, whose default implementation does nothing.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

interface BottomButtonAction {
    fun clickBottomButton() {}
}
