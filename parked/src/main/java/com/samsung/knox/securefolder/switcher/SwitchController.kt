package com.samsung.knox.securefolder.switcher

import android.content.Intent

interface SwitchController {
    fun createOrStartSecureFolder(fromIntent: Intent, action: SwitchControllerImpl.Action)
}
