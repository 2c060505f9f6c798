/*
 * Produces a destination path that does not yet exist in a target container by adding a numbered
 * suffix to the file name. createUniqueFileName splits the name into base and extension through
 * FileNameUtil. getNewPath then tries "name (1).ext" through "name (100).ext" and asks
 * RCPInterfaceWrapperUtil whether each one exists in the destination container. The first free
 * candidate is returned; if all hundred are taken, the original path comes back unchanged.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import java.io.File

class UniqueFileNameImpl: KoinComponent, UniqueFileName {
  private val tag = "UniqueFileNameImpl"

  private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get(named("remoteContentHistory"))
  }

  private val fileNameUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<FileNameUtil>()
  }

  private val rcpInterfaceWrapperUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<RCPInterfaceWrapperUtil>()
  }

  private fun getFileExtension(fileName: String): String {
    return fileNameUtil.getFileExtension(fileName)
  }

  private fun getFileName(destinationPath: String): String {
    return fileNameUtil.getFileName(destinationPath)
  }

  private fun getName(fileExtension: String, fileName: String): String {
    return if (fileExtension.isEmpty()) {
      fileName
    } else {
      // Drops everything from the last dot onward, so "report.pdf" yields "report".
      fileName.substring(0, fileName.lastIndexOf('.'))
    }
  }

  private fun getNewFileName(fileExtension: String, name: String, index: Int): String {
    return if (fileExtension.isEmpty()) {
      "$name ($index)"
    } else {
      "$name ($index).$fileExtension"
    }
  }

  private fun getNewPath(fileExtension: String, name: String, destinationPath: String, destContainerId: Int): String {
    for (i in 1..100) {
      val newFileName = getNewFileName(fileExtension, name, i)
      val separator = File.separator
      // replace the part after the last separator with the new file name
      val fileNameIndex = destinationPath.lastIndexOf(separator)
      val translatedPath = if (fileNameIndex == -1) {
        // not full path
        newFileName
      } else {
        // Keeps the directory and its trailing separator, so /data/x/a.txt with i = 2 gives
        // /data/x/a (2).txt.
        destinationPath.substring(0, fileNameIndex + separator.length) + newFileName
      }
      val isFileExist = isFileExist(translatedPath, destContainerId)
      if (!isFileExist) {
        return translatedPath
      }
    }

    // over 100
    history.w(
      tag,
      "getNewPath() - same file name is exist until 100, return destinationPath[$destinationPath], destContainerId[$destContainerId]"
    )
    // With this fallback, the caller may receive a path that already exists.
    return destinationPath
  }

  override fun isFileExist(path: String, containerId: Int): Boolean {
    return rcpInterfaceWrapperUtil.isFileExist(path, containerId)
  }

  /**
   * The original path itself is never checked, so even when it is free the result still carries at
   * least the (1) suffix.
   */
  override fun createUniqueFileName(originalPath: String, destContainerId: Int): String {
    val fileName = getFileName(originalPath)
    val fileExtension = getFileExtension(fileName)
    val name = getName(fileExtension, fileName)

    val newPath = getNewPath(fileExtension, name, originalPath, destContainerId)

    history.i(
      tag,
      "createUniqueFileName() - originalPath[$originalPath], translatedPath[$newPath]")

    return newPath
  }
}
