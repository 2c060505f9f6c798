/*
 * Forwards PendingIntent creation unchanged to the static PendingIntent factories, so the flags a
 * caller passes must already carry any mutability flag the platform requires.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class PendingIntentWrapperImpl : PendingIntentWrapper {

    override fun getActivity(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
        return PendingIntent.getActivity(context, requestCode, intent, flags)
    }

    override fun getBroadcast(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags)
    }

}
