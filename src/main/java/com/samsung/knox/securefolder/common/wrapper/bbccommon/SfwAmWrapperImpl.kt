/*
 * Implements the cross-user interface by converting each Int user id with UserHandle.of and
 * calling the matching AsUser method on the given Activity or Context. startUserInBackground
 * instead calls the ActivityManager service object directly. No method catches exceptions, so
 * platform failures reach the caller.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

import android.app.ActivityManager

/**
 * Implementation of AmWrapper.
 */
class SfwAmWrapperImpl : SfwAmWrapper {

    override fun startActivityForResultAsUser(
        activity: Activity,
        intent: Intent,
        requestCode: Int,
        userId: Int
    ) {
        activity.startActivityForResultAsUser(intent, requestCode, UserHandle.of(userId))
    }

    override fun startActivityAsUser(context: Context, intent: Intent, options: Bundle?, userId: Int) {
        context.startActivityAsUser(intent, options, UserHandle.of(userId))
    }

    override fun createPackageContextAsUser(
        context: Context,
        packageName: String,
        flags: Int,
        user: UserHandle
    ): Context {
        return context.createPackageContextAsUser(packageName, flags, user)
    }

    override fun startUserInBackground(id: Int): Boolean {
        // Goes through the activity manager's service interface rather than a Context, so no
        // Context is needed, and the Boolean result is returned unchanged.
        return ActivityManager.getService().startUserInBackground(id)
    }

    override fun startForegroundServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName? {
        return context.startForegroundServiceAsUser(intent, UserHandle.of(userId))
    }

    override fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName? {
        return context.startServiceAsUser(intent, UserHandle.of(userId))
    }
}
