/*
 * Declares how a folder icon bitmap is composed from app icon entries over a background color.
 */
package com.samsung.knox.securefolder.common.helper.graphic

import android.graphics.Bitmap
import com.samsung.knox.securefolder.common.model.AppIconInfo

interface FolderIconHelper {

    fun createFolderIcon(appList: List<AppIconInfo>, backgroundColor: Int): Bitmap?
}
