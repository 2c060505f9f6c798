/*
 * Defines one call that creates or starts the secure folder from an intent, reporting through
 * SwitcherAction.
 */
package com.samsung.knox.securefolder.provisioning.switcher

import android.content.Intent
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SwitcherAction

interface SwitchController {
    fun createOrStartSecureFolder(fromIntent: Intent, switcherAction: SwitcherAction)
}
