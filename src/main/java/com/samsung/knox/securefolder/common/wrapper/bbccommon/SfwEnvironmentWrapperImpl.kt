/*
 * Returns external storage directories and turns any Exception from the lookup into
 * EnvironmentException, an unchecked RuntimeException that keeps the original message and cause.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import org.koin.core.component.get
import org.koin.core.component.KoinComponent
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import android.os.Environment


import java.io.File

/**
 * Implementation of EnvironmentWrapper.
 */
class SfwEnvironmentWrapperImpl : SfwEnvironmentWrapper, KoinComponent {

    @Throws(EnvironmentException::class)
    override fun getExternalStorageDirectory(userId: Int): File {
        try {
            // If the Koin-resolved wrapper returns null, the !! throws NullPointerException, which
            // the catch below rewraps as EnvironmentException with that cause.
            return get<EnvironmentWrapper>().getExternalStorageDirectory(userId)!!
        } catch (ex: Exception) {
            throw EnvironmentException(ex.message, ex)
        }
    }

    override fun getExternalStorageDirectory(): File {
        try {
            // Uses the public Environment call directly, with no user id.
            return Environment.getExternalStorageDirectory()
        } catch (ex: Exception) {
            throw EnvironmentException(ex.message, ex)
        }
    }

    /**
     * Wrap generic errors from Environment
     */
    class EnvironmentException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
}
