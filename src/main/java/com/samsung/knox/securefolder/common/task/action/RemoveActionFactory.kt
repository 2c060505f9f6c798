/*
 * Builds ordered lists of removal steps for a given user ID.
 */
package com.samsung.knox.securefolder.common.task.action

interface RemoveActionFactory {
    fun createRemoveSecureFolderActions(userId: Int): List<RemoveAction>
    fun createRemoveContainerActions(userId: Int): List<RemoveAction>
}
