/*
 * Declares starting an activity for a result as a given user id.
 */
package com.samsung.knox.common.reflection.android

import android.app.Activity
import android.content.Intent

interface ActivityWrapper {
    fun startActivityForResultAsUser(activity: Activity, intent: Intent, requestCode: Int, userId: Int)
}
