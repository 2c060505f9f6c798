/*
 * Forwards the intent, flags and userId unchanged to the given PackageManager's
 * semQueryIntentActivitiesAsUser and returns its list as is, with no filtering or error handling.
 */
package com.samsung.knox.common.wrapper

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

class SfwPackageManagerWrapperImpl : SfwPackageManagerWrapper {
    override fun semQueryIntentActivitiesAsUser(
        pm: PackageManager,
        intent: Intent,
        flags: Int,
        userId: Int
    ): List<ResolveInfo> {
        return pm.semQueryIntentActivitiesAsUser(intent, flags, userId)
    }
}
