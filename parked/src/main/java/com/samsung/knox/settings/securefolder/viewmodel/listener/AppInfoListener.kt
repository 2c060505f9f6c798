/*
 * Single-method callback interface; implementers handle an app-info click, which carries no
 * arguments.
 */
package com.samsung.knox.settings.securefolder.viewmodel.listener

interface AppInfoListener {
    fun onAppInfoClick()

}
