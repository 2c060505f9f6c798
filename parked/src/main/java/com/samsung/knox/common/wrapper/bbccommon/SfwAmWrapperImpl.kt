/*
 * Implements SfwAmWrapper by forwarding each call to AmWrapper with its arguments unchanged. Only
 * startServiceAsUser catches exceptions. The other methods let anything AmWrapper throws reach the
 * caller, and their results are returned as AmWrapper gives them.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle
import com.samsung.android.securefolder.fwwrapper.AmWrapper

class SfwAmWrapperImpl : SfwAmWrapper {

    override fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName? {
        var componentName: ComponentName?

        try {
            componentName = AmWrapper.startServiceAsUser(context, intent, userId)
        } catch (e: Exception) {
            // Any Exception is printed and turned into null, so to callers a failed start looks
            // the same as a null from AmWrapper.
            e.printStackTrace()
            componentName = null
        }
        return componentName
    }

    override fun createPackageContextAsUser(
        context: Context,
        packageName: String,
        flags: Int,
        user: UserHandle
    ): Context = AmWrapper.createPackageContextAsUser(context, packageName, flags, user)

    override fun startActivityAsUser(context: Context, intent: Intent, options: Bundle?, userId: Int) {
        AmWrapper.startActivityAsUser(context, intent, options, userId)
    }

    override fun startActivityForResultAsUser(activity: Activity, intent: Intent, requestCode: Int, userId: Int) {
        AmWrapper.startActivityForResultAsUser(activity, intent, requestCode, userId)
    }

    /**
     * Unlike startServiceAsUser, this does not catch failures; they propagate to the caller.
     */
    override fun startForegroundServiceAsUser(context: Context, intent: Intent, userId: Int) =
        AmWrapper.startForegroundServiceAsUser(context, intent, userId)

    /**
     * Returns AmWrapper's Boolean as is.
     */
    override fun startUserInBackground(userId: Int) = AmWrapper.startUserInBackground(userId)
}
