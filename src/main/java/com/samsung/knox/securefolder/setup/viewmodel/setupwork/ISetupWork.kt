package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import androidx.activity.result.ActivityResult

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction

/**
 * All members have no-op defaults; a work is never skipped unless shouldSkip is overridden.
 */
interface ISetupWork {
    /**
     * returning true means this setupwork should be skipped.
     */
    fun shouldSkip(): Boolean {
        return false
    }

    /**
     * main functionality of this setupwork
     */
    fun execute(activityAction: ActivityAction) {
        // do nothing
    }

    fun after(result: ActivityResult, activityAction: ActivityAction) {
        // do nothing
    }
}
