/*
 * Runs its work against the given activity and returns a Boolean result.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel

import android.app.Activity

interface ReflectionTestHelper {
    fun start(activity: Activity): Boolean
}
