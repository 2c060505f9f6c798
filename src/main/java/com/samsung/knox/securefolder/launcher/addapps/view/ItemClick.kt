/*
 * Receives the app of a tapped row after AppViewHolder has toggled its checked state.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import com.samsung.knox.securefolder.common.model.Item as App

interface ItemClick {
    fun onClick(app: App)
}
