/*
 * Callback through which the name field reports whether its length limit is reached.
 */
package com.samsung.knox.securefolder.launcher.customize.view

interface CustomizeEditMaxLengthListener {
    fun setMaxLength(isMaxLength: Boolean)
}
