package com.samsung.knox.securefolder.settings.model

/**
 * The callback takes no arguments, so the implementer must already know which app the click refers
 * to.
 */
interface AppInfoListener {
    /**
     * app info 클릭 콜백
     * */
    fun onAppInfoClick()
}
