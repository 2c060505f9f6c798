/*
 * Declares the two cross-profile update calls, each reporting success as a Boolean.
 */
package com.samsung.knox.securefolder.launcher.provider

import android.os.Bundle

interface CustomizeCrossProfileCaller {
    fun updateIcon(bundle: Bundle): Boolean
    fun updateName(bundle: Bundle): Boolean
}
