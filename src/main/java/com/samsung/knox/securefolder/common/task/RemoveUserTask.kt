/*
 * Contract for removing a user's profile by its user id.
 */
package com.samsung.knox.securefolder.common.task

interface RemoveUserTask {
    fun remove(userId: Int)
}
