/*
 * Contract for an app store entry: its icon, launch intent and availability.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import android.content.Intent
import android.graphics.drawable.Drawable

interface StoreInfo {
    val iconDrawable: Drawable?
    val intent: Intent
    val isEnabled: Boolean
}
