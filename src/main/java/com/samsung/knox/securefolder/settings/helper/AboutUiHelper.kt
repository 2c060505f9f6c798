/*
 * Declares launching an intent as the main user.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Context
import android.content.Intent

interface AboutUiHelper {
    fun startActivityAsMainUser(context: Context, intent: Intent)
}
