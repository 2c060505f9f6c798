/*
 * Declares two ways to get the external storage directory: one for a given user id, which may
 * throw EnvironmentException, and one without a user id.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import java.io.File

/**
 * Wrapper interface for the EnvironmentWrapper.
 */
interface SfwEnvironmentWrapper {

    @Throws(SfwEnvironmentWrapperImpl.EnvironmentException::class)
    fun getExternalStorageDirectory(userId: Int): File

    fun getExternalStorageDirectory(): File
}
