/*
 * Implements the container file interface as a stateless pass-through: every method hands its
 * arguments, in the same order, to the static method of the same name on the framework
 * IRCPInterfaceWrapper and returns its result. Nothing is caught, so a RemoteException or any
 * other failure from that call reaches the caller. The @Throws annotations make RemoteException
 * visible to Java callers.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.os.RemoteException

import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRcpCallback
import com.samsung.android.securefolder.fwwrapper.IRCPInterfaceWrapper

/**
 * Implementation of IRCPInterfaceWrapper.
 */
class SfwIRCPInterfaceWrapperImpl : SfwIRCPInterfaceWrapper {

    @Throws(RemoteException::class)
    override fun isFileExist(
        semPersonaManager: SemPersonaManager,
        filePath: String,
        containerId: Int
    ): Boolean {
        // The Boolean comes straight from the framework call, and no path normalisation happens
        // here.
        return IRCPInterfaceWrapper.isFileExist(semPersonaManager, filePath, containerId)
    }

    @Throws(RemoteException::class)
    override fun copyFiles(
        semPersonaManager: SemPersonaManager,
        srcContainerId: Int,
        srcFilePaths: List<String>,
        destContainerId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback
    ): Long {
        // The container ids and both path lists go through as given, with no check here that the
        // lists have equal length.
        return IRCPInterfaceWrapper.copyFiles(
            semPersonaManager,
            srcContainerId,
            srcFilePaths,
            destContainerId,
            destFilePaths,
            callback
        )
    }

    @Throws(RemoteException::class)
    override fun moveFiles(
        semPersonaManager: SemPersonaManager,
        srcContainerId: Int,
        srcFilePaths: List<String>,
        destContainerId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback
    ): Long {
        // Forwards the same way as copyFiles, and the returned Long is not interpreted here.
        return IRCPInterfaceWrapper.moveFiles(
            semPersonaManager,
            srcContainerId,
            srcFilePaths,
            destContainerId,
            destFilePaths,
            callback
        )
    }

    @Throws(RemoteException::class)
    override fun copyFiles2(
        semPersonaManager: SemPersonaManager,
        srcContainerId: Int,
        srcFilePaths: List<String>,
        destContainerId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback,
        sourceClassName: String
    ): Long {
        // Adds sourceClassName as the last argument, in the order copyFiles2 declares.
        return IRCPInterfaceWrapper.copyFiles2(
            semPersonaManager, srcContainerId, srcFilePaths, destContainerId,
            destFilePaths, callback, sourceClassName
        )
    }

    @Throws(RemoteException::class)
    override fun moveFiles2(
        semPersonaManager: SemPersonaManager,
        srcContainerId: Int,
        srcFilePaths: List<String>,
        destContainerId: Int,
        destFilePaths: List<String>,
        callback: SemRcpCallback,
        sourceClassName: String
    ): Long {
        // Mirrors moveFiles, with sourceClassName appended last.
        return IRCPInterfaceWrapper.moveFiles2(
            semPersonaManager, srcContainerId, srcFilePaths, destContainerId,
            destFilePaths, callback, sourceClassName
        )
    }
}
