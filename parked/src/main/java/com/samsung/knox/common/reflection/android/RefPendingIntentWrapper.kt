/*
 * Declares how to get an activity PendingIntent that acts as a given user, with a request code,
 * flags and optional options; the result may be null.
 */
package com.samsung.knox.common.reflection.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

interface RefPendingIntentWrapper {
    fun getActivityAsUser(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int,
        options: Bundle?,
        user: UserHandle,
    ): PendingIntent?
}
