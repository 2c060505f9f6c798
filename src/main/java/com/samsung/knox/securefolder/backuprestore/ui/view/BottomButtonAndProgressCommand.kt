/*
 * Commands for enabling a bottom button and for showing or updating a progress indicator.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

interface BottomButtonAndProgressCommand {
    fun setEnableBottomButton(enable: Boolean)
    fun setProgressVisible(visible: Boolean)
    fun setProgressState(progressState: String?)
}
