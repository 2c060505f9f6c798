package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.Intent

/**
 * This interface provides methods that perform actions from an Activity.
 */
interface ActivityAction {
    /**
     * Intent to call that activity.
     */
    val fromIntent: Intent?

    /**
     * Execute [Activity.startActivity]
     *
     * @param intent Intent that want Activity to execute.
     */
    fun actionStartActivity(intent: Intent?)

    /**
     * Execute [Activity.startActivityAsUser]
     *
     * @param userId Option what user want to start with.
     * @param intent Intent that want Activity to execute.
     */
    fun actionStartActivityAsUser(userId: Int, intent: Intent) {}

    /**
     * Execute [Activity.finish].
     */
    fun finishActivity() {}
}
