package com.samsung.knox.securefolder.setup.viewmodel

import android.content.Intent

/**
 * Actions default to no-ops; only getFromIntent must be implemented.
 */
interface ActivityAction {
    fun actionStartActivity(intent: Intent) {
        // Nothing to do here.
    }
    fun actionStartActivityAsUser(userId: Int, intent: Intent) {
        // Nothing to do here.
    }
    fun finishActivity() {
        // Nothing to do here.
    }
    fun getFromIntent(): Intent
}
