/*
 * Contract for starting a Koin-related check against an Activity.
 */
package com.samsung.knox.securefolder.common.wrapper.koin

import android.app.Activity

interface KoinTestHelper {
    fun start(activity: Activity): Boolean
}
