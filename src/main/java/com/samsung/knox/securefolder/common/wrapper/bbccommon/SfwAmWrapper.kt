/*
 * Declares cross-user operations on activities, package contexts, services and user start-up. Each
 * takes the target user as an Int id, except createPackageContextAsUser, which takes a UserHandle.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

/**
 * Wrapper interface for the AmWrapper.
 */
interface SfwAmWrapper {

    /**
     * The result comes back through the given activity's onActivityResult, tagged with
     * requestCode.
     */
    fun startActivityForResultAsUser(
        activity: Activity,
        intent: Intent,
        requestCode: Int,
        userId: Int
    )

    fun startActivityAsUser(context: Context, intent: Intent, options: Bundle?, userId: Int)

    fun createPackageContextAsUser(
        context: Context,
        packageName: String,
        flags: Int,
        user: UserHandle
    ): Context

    fun startUserInBackground(id: Int): Boolean

    /**
     * Both service starters return the nullable ComponentName from the platform call.
     */
    fun startForegroundServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?

    fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?
}
