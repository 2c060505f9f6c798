/*
 * Calls ensureAdminActive on the device policy utility for the user ID given at construction, and
 * records that ID in the history log.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import org.koin.core.component.inject

class EnsureAdminActive(private val userId: Int) : RemoveAction() {
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()

    override suspend fun doAction() {
        try {
            devicePolicyManagerUtil.ensureAdminActive(userId)
            history.i(tag, "ensureAdminActive() - userId[$userId]")
        } catch (e: Exception) {
            history.e(tag, "ensureAdminActive() - userId[$userId], exception[${e.message}]")
        }
    }
}
