package com.samsung.knox.securefolder.provisioning.scpm

import android.os.ParcelFileDescriptor

/**
 * Returns true only when the configuration file was rewritten; false means unchanged or failed.
 */
interface ScaConfigurationUpdater {

    /**
     * Update SecureFolderConfiguration.xml file from the given SCA file.
     */
    suspend fun updateConfigurationFileFromSca(fileDescriptor: ParcelFileDescriptor): Boolean
}
