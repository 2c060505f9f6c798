/*
 * Interface for querying activities for an intent as a given user, taking the PackageManager as an
 * argument so callers can swap in another implementation.
 */
package com.samsung.knox.common.wrapper

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

interface SfwPackageManagerWrapper {
    fun semQueryIntentActivitiesAsUser(pm: PackageManager, intent: Intent, flags: Int, userId: Int): List<ResolveInfo>
}
