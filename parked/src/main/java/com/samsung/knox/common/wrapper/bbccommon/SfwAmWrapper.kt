/*
 * Interface for starting services, foreground services, activities and background users on behalf
 * of a user id, and for creating another package's Context as a given user.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

interface SfwAmWrapper {
    /**
     * The nullable result lets an implementation report a failed start as null instead of
     * throwing.
     */
    fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?
    fun createPackageContextAsUser(context: Context, packageName: String, flags: Int, user: UserHandle): Context
    fun startActivityAsUser(context: Context, intent: Intent, options: Bundle?, userId: Int)
    /**
     * The requestCode is what the calling activity later receives with the result.
     */
    fun startActivityForResultAsUser(activity: Activity, intent: Intent, requestCode: Int, userId: Int)
    fun startForegroundServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?
    fun startUserInBackground(userId: Int): Boolean
}
