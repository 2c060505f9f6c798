/*
 * Declares context operations for creating package contexts, reloading shared preferences, and
 * starting activities and services, most of them for a target user given as a UserHandle or an int
 * id.
 */
package com.samsung.knox.common.reflection.android

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle

interface ContextWrapper {
    fun createPackageContextAsUser(packageName: String, flags: Int, user: UserHandle?): Context?
    fun reloadSharedPreferences()
    fun startActivity(intent: Intent?)
    fun startActivityAsUser(intent: Intent?, user: UserHandle?)
    /**
     * The startActivityAsUser overloads differ in taking a UserHandle or an int id, and in whether
     * a Context and options Bundle are supplied.
     */
    fun startActivityAsUser(context: Context, intent: Intent?, options: Bundle?, userId: Int)
    fun startActivityAsUser(intent: Intent?, userId: Int)
    fun startForegroundServiceAsUser(context: Context, intent: Intent?, userId: Int): ComponentName?
    fun startServiceAsUser(context: Context, intent: Intent?, userId: Int): ComponentName?

    fun startService(service: Intent?)
}
