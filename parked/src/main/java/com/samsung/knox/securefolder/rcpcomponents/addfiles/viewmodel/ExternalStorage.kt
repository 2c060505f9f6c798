package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

/**
 * The implementation reports free space in bytes, taken from StatFs.
 */
interface ExternalStorage {

    /**
     * <h3>  Get External Storage Path </h3>
     *
     * This function is used to get the external storage path
     *
     * @param userId user ID.
     * @return String, The external storage path of the user.
     */
    fun getExternalStoragePath(userId: Int): String

    /**
     * <h3>  Change Directory path for external storage</h3>
     *
     * This function is used to change the path of the source file
     *
     * @param srcFilePath path of the source file.
     * @param externalPath path of the external storage.
     * @return String, External saved directory path.
     */
    fun changeExtStorageDirectoryPath(srcFilePath: String, externalPath: String?): String


    /**
     * <h3>  Get Storage Space Size </h3>
     *
     * This function is used to get the storage space size of the device
     *
     * Application should check the size to make sure there is enough space to copy or move files.
     * @return Long, Available storage size.
     */
    fun getStorageSpaceSize(): Long
}
