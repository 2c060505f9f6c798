/*
 * Declares creation of a PendingIntent that launches an activity as a specified user; the result
 * may be null.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

interface RefPendingIntentWrapper {
	fun getActivityAsUser(context: Context, requestCode: Int, intent: Intent, flags: Int, options: Bundle?, user: UserHandle): PendingIntent?
}
