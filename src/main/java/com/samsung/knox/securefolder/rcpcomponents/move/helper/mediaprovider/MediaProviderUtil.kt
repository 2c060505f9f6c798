/*
 * Contract for provider-specific access: read a source file's metadata into MPInfo, query the
 * provider with optional extras, and write MPInfo onto the destination.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import android.os.Bundle
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo

interface MediaProviderUtil {
    fun getSourceFileInfo(fileInfo: FileInfo): MPInfo
    fun queryMediaProvider(extras: Bundle?): Bundle?
    fun setDestinationFileInfo(mpInfo: MPInfo)
}
