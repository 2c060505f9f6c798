/*
 * Declares launching an activity for a result under the user with the given id.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.content.Intent

interface ActivityWrapper {
    fun startActivityForResultAsUser(activity: Activity, intent: Intent, requestCode: Int, userId:Int)
}
