/*
 * Looks up storage directories through Environment, or through EnvironmentWrapper for a specific
 * user. Any Exception is rethrown as the nested EnvironmentException, which keeps the original
 * message and cause.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.os.Environment
import com.samsung.android.securefolder.fwwrapper.EnvironmentWrapper
import java.io.File

class SfwEnvironmentWrapperImpl : SfwEnvironmentWrapper {
    override fun getDataDirectory(): File = try {
        Environment.getDataDirectory()
    } catch (e: Exception) {
        throw EnvironmentException(e.message, e)
    }

    /**
     * The only method that goes through EnvironmentWrapper; the other two read Environment
     * directly.
     */
    override fun getExternalStorageDirectory(userId: Int) = try {
        EnvironmentWrapper.getExternalStorageDirectory(userId)
    } catch (e: Exception) {
        throw EnvironmentException(e.message, e)
    }

    override fun getExternalStorageDirectory(): File = try {
        Environment.getExternalStorageDirectory()
    } catch (e: Exception) {
        throw EnvironmentException(e.message, e)
    }

    /**
     * Unchecked, so callers are not forced to catch it, and the cause keeps the original stack
     * trace.
     */
    class EnvironmentException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
}
