/*
 * Package lookups for store entries: loading the icon and checking launchability by package name.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import android.graphics.drawable.Drawable

interface StoreInfoHelper {
    fun getStoreIcon(packageName: String): Drawable?
    fun isPossibleForLaunch(packageName: String): Boolean
}
