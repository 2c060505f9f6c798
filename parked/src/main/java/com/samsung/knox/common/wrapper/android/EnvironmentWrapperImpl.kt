/*
 * Returns Environment.getExternalStorageDirectory() on every call, without caching or catching
 * errors.
 */
package com.samsung.knox.common.wrapper.android

import android.os.Environment
import java.io.File

class EnvironmentWrapperImpl : EnvironmentWrapper {
    override fun getExternalStorageDirectory(): File = Environment.getExternalStorageDirectory()
}
