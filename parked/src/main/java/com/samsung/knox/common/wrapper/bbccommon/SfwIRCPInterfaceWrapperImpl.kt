/*
 * Forwards cross-user file copy, move and existence checks to the static IRCPInterfaceWrapper,
 * handing the caller's SemPersonaManager through on each call. Each method returns the delegate's
 * result unchanged, so the Long from copy and move calls and the Boolean from isFileExist carry
 * whatever meaning IRCPInterfaceWrapper gives them. The class keeps no state, so its methods can
 * be called in any order. The variants ending in 2 also pass a nullable sourceClassName.
 */
package com.samsung.knox.common.wrapper.bbccommon

import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRcpCallback
import com.samsung.android.securefolder.fwwrapper.IRCPInterfaceWrapper

class SfwIRCPInterfaceWrapperImpl : SfwIRCPInterfaceWrapper {

    /**
     * Same forwarding as copyFiles, plus sourceClassName, which is passed on as given, null
     * included.
     */
    override fun copyFiles2(
        semPersonaManager: SemPersonaManager,
        srcUserId: Int,
        srcFilePaths: List<String>,
        destUserId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback?,
        sourceClassName: String?
    ): Long {
        return IRCPInterfaceWrapper.copyFiles2(
            semPersonaManager,
            srcUserId,
            srcFilePaths,
            destUserId,
            destFilePaths,
            callback,
            sourceClassName
        )
    }

    /**
     * The source and destination path lists are passed as given, with no length or content check
     * here.
     */
    override fun copyFiles(
        semPersonaManager: SemPersonaManager,
        srcUserId: Int,
        srcFilePaths: List<String>,
        destUserId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback?
    ): Long {
        return IRCPInterfaceWrapper.copyFiles(
            semPersonaManager,
            srcUserId,
            srcFilePaths,
            destUserId,
            destFilePaths,
            callback
        )
    }

    /**
     * filePath is nullable and reaches the delegate without a check.
     */
    override fun isFileExist(semPersonaManager: SemPersonaManager, filePath: String?, userId: Int): Boolean {
        return IRCPInterfaceWrapper.isFileExist(semPersonaManager, filePath, userId)
    }

    /**
     * Like copyFiles, both path lists and the nullable callback go to the delegate untouched.
     */
    override fun moveFiles(
        semPersonaManager: SemPersonaManager,
        srcUserId: Int,
        srcFilePaths: List<String>,
        destUserId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback?
    ): Long {
        return IRCPInterfaceWrapper.moveFiles(
            semPersonaManager,
            srcUserId,
            srcFilePaths,
            destUserId,
            destFilePaths,
            callback
        )
    }

    /**
     * Same as moveFiles, with sourceClassName added as the final argument.
     */
    override fun moveFiles2(
        semPersonaManager: SemPersonaManager,
        srcUserId: Int,
        srcFilePaths: List<String>,
        destUserId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback?,
        sourceClassName: String?
    ): Long {
        return IRCPInterfaceWrapper.moveFiles2(
            semPersonaManager,
            srcUserId,
            srcFilePaths,
            destUserId,
            destFilePaths,
            callback,
            sourceClassName
        )
    }
}
