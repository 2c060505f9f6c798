/*
 * Removes the given user in two stages. It first notifies the other profile through
 * crossProfileCaller.onRemoveUser, then asks the user manager wrapper to remove the user and logs
 * the return value.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.inject

class RemoveContainer(private val userId: Int) : RemoveAction() {
    private val userManagerWrapper: UserManagerWrapper by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    override suspend fun doAction() {
        // This call sits outside the try block, so an exception here propagates and removeUser is
        // never reached.
        crossProfileCaller.onRemoveUser(userId)

        try {
            val retVal = userManagerWrapper.removeUser(userId)
            history.i(tag, "removeContainer() - userId[$userId], retVal[$retVal]")
        } catch (e: Exception) {
            history.e(tag, "removeContainer() - userId[$userId], exception[${e.message}]")
        }
    }
}
