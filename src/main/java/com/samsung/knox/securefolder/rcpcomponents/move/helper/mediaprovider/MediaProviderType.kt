/*
 * Pairs each media provider kind with two steps: turning a FileInfo plus the Bundle queried from
 * that provider into an MPInfo, and printing an MPInfo for logs. Sec keeps the capture and
 * user-tag fields, and Google keeps the download, owner and favorite fields. Each leaves the other
 * kind's fields null or zero, and both start with isAdded false.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import android.os.Bundle
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo

/**
 * [MediaProviderType] define the Media Provider.
 * Sec Media Provider and Google Media Provider.
 */
enum class MediaProviderType {
    Sec {
        // Reads the keys captured_url, captured_app and tag from the Sec provider's Bundle. The
        // target path comes from the translated destination path.
        override fun createInfo(fileInfo: FileInfo, bundle: Bundle) = MPInfo(
            srcPath = fileInfo.srcPath,
            targetPath = fileInfo.translatedDestPath,
            capturedUrl = bundle.getString("captured_url"),
            capturedApp = bundle.getString("captured_app"),
            userTags = bundle.getStringArrayList("tag"),
            downloadUri = null,
            ownerPackageName = null,
            favorite = 0,
            isAdded = false
        )

        override fun toString(mpInfo: MPInfo): String {
            val newLine = System.lineSeparator()
            val msg = "\tsrcPath[${mpInfo.srcPath}], targetPath[${mpInfo.targetPath}], $newLine" +
                    "\tcapturedApp[${mpInfo.capturedApp}], capturedUrl[${mpInfo.capturedUrl}], $newLine" +
                    "\tuserTags[${mpInfo.userTags}], $newLine" +
                    "\tisAdded[${mpInfo.isAdded}]"
            return "SecMPInfo{$newLine$msg$newLine}"
        }
    },
    Google {
        // These Bundle keys match the ones the Google util's queryFilesTable writes, and a missing
        // is_favorite yields 0. srcPath is left empty, so this info identifies the file only by
        // targetPath.
        override fun createInfo(fileInfo: FileInfo, bundle: Bundle) = MPInfo(
            srcPath = "",
            targetPath = fileInfo.translatedDestPath,
            capturedUrl = null,
            capturedApp = null,
            userTags = null,
            downloadUri = bundle.getString("download_uri"),
            ownerPackageName = bundle.getString("owner_package_name"),
            favorite = bundle.getInt("is_favorite"),
            isAdded = false
        )

        // This is an overload that takes an MPInfo and is separate from Any.toString. It prints
        // only the Google fields, one group per line.
        override fun toString(mpInfo: MPInfo): String {
            val newLine = System.lineSeparator()
            val msg = "\ttargetPath[${mpInfo.targetPath}]$newLine" +
                    "\townerPackageName[${mpInfo.ownerPackageName}], downloadUri[${mpInfo.downloadUri}]$newLine" +
                    "\tfavorite[${mpInfo.favorite}]"
            return "GoogleMPInfo{$newLine$msg$newLine}"
        }
    };

    /**
     * Create [MPInfo] for each [MediaProviderType].
     * [MPInfo] consume [FileInfo] and some necessary extra info.
     * Different media provider should check [FileInfo] and the bundle data to make
     * custom [MPInfo].
     */
    abstract fun createInfo(fileInfo: FileInfo, bundle: Bundle): MPInfo

    /**
     * Transfer meta data of files ([MPInfo]) to string.
     */
    abstract fun toString(mpInfo: MPInfo): String
}
