/*
 * Declares starting a service, plain or foreground, for a given user id, each call returning a
 * nullable ComponentName.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent

interface ServiceHelper {
    fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?

    fun startForegroundServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?
}
