/*
 * Declares how the title view width is obtained for the edit state.
 */
package com.samsung.knox.securefolder.launcher.util

interface SecureFolderTextViewHelper {
    fun getTitleViewWidth(withEditIcon: Boolean): Int
}
