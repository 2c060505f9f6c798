package com.samsung.knox.securefolder.launcher.addapps.view

import com.samsung.knox.common.model.App

interface ItemClick {
    /**
     * AppViewHolder calls this after it has requested the flip of the app's checked state.
     */
    fun onClick(app: App)
}
