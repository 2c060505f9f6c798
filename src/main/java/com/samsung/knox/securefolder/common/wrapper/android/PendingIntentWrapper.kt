package com.samsung.knox.securefolder.common.wrapper.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Creates PendingIntents through the platform factories, with the caller's flags unchanged.
 */
interface PendingIntentWrapper {
    fun getActivity(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent

    fun getBroadcast(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent
}
