/*
 * Forwards activity and broadcast PendingIntent creation to the platform factories with every
 * argument unchanged, so the caller's flags alone decide mutability and update behavior.
 */
package com.samsung.knox.common.wrapper.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class PendingIntentWrapperImpl : PendingIntentWrapper {
    override fun getActivity(
        context: Context, requestCode: Int, intent: Intent, flags: Int
    ): PendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags)

    override fun getBroadcast(
        context: Context, requestCode: Int, intent: Intent, flags: Int
    ): PendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags)
}
