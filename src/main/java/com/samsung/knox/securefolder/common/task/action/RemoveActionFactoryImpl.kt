/*
 * Supplies the concrete step lists: container removal on its own, or the Secure Folder cleanup
 * steps followed by container removal.
 */
package com.samsung.knox.securefolder.common.task.action

class RemoveActionFactoryImpl : RemoveActionFactory {
    override fun createRemoveContainerActions(userId: Int): List<RemoveAction> =
        listOf(RemoveContainer(userId))

    /**
     * RemoveContainer comes last, after every cleanup step.
     */
    override fun createRemoveSecureFolderActions(userId: Int): List<RemoveAction> = listOf(
        DeleteAllShortcutAtHome(),
        EnsureAdminActive(userId),
        SaLoggingRemoveContainer(),
        ResetSmartSwitchState(),
        ResetCustomizeInfo(),
        RequestSettingSearchIndexing(),
        ResetSettingValues(),
        RemoveContainer(userId),
    )
}
