/*
 * Declares service starts, activity starts, per-user package contexts and a shared-preferences
 * reload, several taking a target user as an id or a UserHandle.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

interface ContextWrapper {
    fun startForegroundServiceAsUser(
        context: Context,
        intent: Intent,
        userId: Int
    ): ComponentName?

    fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?

    fun createPackageContextAsUser(packageName: String?, flags: Int, user: UserHandle?): Context?

    fun startActivity(intent: Intent)

    /**
     * Three overloads of startActivityAsUser take the user either as a UserHandle or as an int id,
     * one also taking a Context and an options Bundle.
     */
    fun startActivityAsUser(intent: Intent?, user: UserHandle)

    fun startActivityAsUser(context: Context, intent: Intent, options: Bundle?, userId: Int)

    fun startActivityAsUser(intent: Intent?, userId: Int)

    fun startService(service: Intent)

    fun reloadSharedPreferences()

}
