/*
 * Declares the text and toasts for the screen where backed-up devices are selected and deleted,
 * keyed on how many items are checked.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui

interface DeleteBackupDeviceActivityUiHelper {
    fun getSelectBackupsTitle(): String

    fun getDeleteBackupCountText(checkedCount: Int): String

    fun getSelectedCountText(checkedCount: Int): String

    /**
     * Takes both the current check state and the list size, so the text can reflect select-all
     * versus partial selection.
     */
    fun getSelectedDeviceCountText(currentChecked: Boolean, backupDevicesSize: Int): String

    fun getTotalSizeString(totalSize: Long): String

    fun getModelString(model: String): String

    suspend fun showDeleteBackupDevicesToast(checkedCount: Int)

    suspend fun showDisconnectedDataNetworkToast()
}
