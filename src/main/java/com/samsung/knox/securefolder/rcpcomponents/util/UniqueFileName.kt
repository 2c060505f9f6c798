/*
 * Contract for in-container existence checks and picking a collision-free destination path.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

interface UniqueFileName {
  fun isFileExist(path: String, containerId: Int): Boolean
  fun createUniqueFileName(originalPath: String, destContainerId: Int): String
}
