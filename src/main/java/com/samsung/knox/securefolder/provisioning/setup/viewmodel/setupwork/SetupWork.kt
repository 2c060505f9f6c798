package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

/**
 * This interface provides a mechanism for executing [WorkExecutor].
 */
interface SetupWork {
    fun execute(activityAction: ActivityAction)

    /**
     * Every step runs by default, and only constants that override this can be skipped.
     */
    fun shouldSkip(): Boolean {
        return false
    }
}
