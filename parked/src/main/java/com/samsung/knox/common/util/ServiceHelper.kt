package com.samsung.knox.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Implementations report failure as a null return instead of throwing, so callers must check the
 * result before using the component name.
 */
interface ServiceHelper {
    /**
     * Start service for a other profile
     *
     * @param context Context to call startServiceAsUser()
     * @param intent intent for a service
     * @param userId other userId
     * @return The name of the service that is started as the other user, or null if an IllegalArgumentException occurred.
     */
    fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?

    /**
     * Start foreground service for a other profile
     *
     * @param context Context to call startForegroundServiceAsUser()
     * @param intent intent for a service
     * @param userId other userId
     * @return The name of the service that is started as the other user, or null if an IllegalArgumentException occurred.
     */
    fun startForegroundServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName?
}
