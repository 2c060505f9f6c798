package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

import com.samsung.android.securefolder.fwwrapper.AmWrapper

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
        // requestCode is forwarded unchanged so the activity can match the result it gets back.
        AmWrapper.startActivityForResultAsUser(activity, intent, requestCode, userId)
    }

    override fun startActivityAsUser(context: Context, intent: Intent, options: Bundle?, userId: Int) {
        // options may be null and is forwarded as is.
        AmWrapper.startActivityAsUser(context, intent, options, userId)
    }

    override fun createPackageContextAsUser(
        context: Context,
        packageName: String,
        flags: Int,
        user: UserHandle
    ): Context {
        // flags are passed through untouched. The returned context is for packageName under user.
        return AmWrapper.createPackageContextAsUser(context, packageName, flags, user)
    }

    override fun startUserInBackground(id: Int): Boolean {
        return AmWrapper.startUserInBackground(id)
    }

    override fun startForegroundServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName? {
        // A null ComponentName is returned unchanged rather than turned into an error.
        return AmWrapper.startForegroundServiceAsUser(context, intent, userId)
    }

    override fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName? {
        // Same pass-through as the foreground variant; null is not converted.
        return AmWrapper.startServiceAsUser(context, intent, userId)
    }
}
