/*
 * Callback contract with a completion hook and a Boolean selection query.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.interfaces

interface OnCompleteListener {
    fun onComplete()
    fun onSelection(): Boolean
}
