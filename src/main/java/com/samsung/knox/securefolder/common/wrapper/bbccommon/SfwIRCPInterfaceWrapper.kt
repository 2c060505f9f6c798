/*
 * Declares file operations between containers through a SemPersonaManager: a per-container
 * existence check, plus copy and move of lists of source paths to destination paths, with a
 * SemRcpCallback handed on. Each method declares RemoteException, so Java callers must handle it.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.os.RemoteException

import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRcpCallback

/**
 * Wrapper interface for the IRCPInterfaceWrapper.
 */
interface SfwIRCPInterfaceWrapper {

    /**
     * Takes the container id alongside the path, so the same path can be checked in different
     * containers.
     */
    @Throws(RemoteException::class)
    fun isFileExist(semPersonaManager: SemPersonaManager, filePath: String, containerId: Int): Boolean

    @Throws(RemoteException::class)
    fun copyFiles(
        semPersonaManager: SemPersonaManager,
        srcContainerId: Int,
        srcFilePaths: List<String>,
        destContainerId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback
    ): Long

    @Throws(RemoteException::class)
    fun moveFiles(
        semPersonaManager: SemPersonaManager,
        srcContainerId: Int,
        srcFilePaths: List<String>,
        destContainerId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback
    ): Long

    /**
     * Takes the same inputs as copyFiles plus sourceClassName, forwarded as an extra argument.
     */
    @Throws(RemoteException::class)
    fun copyFiles2(
        semPersonaManager: SemPersonaManager,
        srcContainerId: Int,
        srcFilePaths: List<String>,
        destContainerId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback,
        sourceClassName: String
    ): Long

    /**
     * Same as moveFiles, with sourceClassName added.
     */
    @Throws(RemoteException::class)
    fun moveFiles2(
        semPersonaManager: SemPersonaManager,
        srcContainerId: Int,
        srcFilePaths: List<String>,
        destContainerId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback,
        sourceClassName: String
    ): Long
}
