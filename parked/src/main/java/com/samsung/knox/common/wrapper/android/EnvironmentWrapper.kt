/*
 * Interface that supplies the external storage root as a File.
 */
package com.samsung.knox.common.wrapper.android

import java.io.File

interface EnvironmentWrapper {
    fun getExternalStorageDirectory(): File
}
