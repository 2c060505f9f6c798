/*
 * Commands for enabling a bottom button and showing progress visibility and state text.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

interface BottomButtonAndProgressCommand {
    fun setEnableBottomButton(enable: Boolean)
    fun setProgressVisible(visible: Boolean)
    fun setProgressState(state: String)
}
