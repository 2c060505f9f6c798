package com.samsung.knox.common.wrapper.bbccommon

import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRcpCallback

/**
 * Each call names its source and target users explicitly. callback may be null when no progress or
 * result notification is wanted.
 */
interface SfwIRCPInterfaceWrapper {
    fun copyFiles(
        personaManager: SemPersonaManager,
        fromUserId: Int, fromFiles: List<String>,
        targetUserId: Int, toFiles: List<String>,
        callback: SemRcpCallback?
    ): Long

    /**
     * Same parameters as copyFiles plus a nullable userVisibleName. moveFiles2 relates to
     * moveFiles the same way.
     */
    fun copyFiles2(
        personaManager: SemPersonaManager,
        fromUserId: Int, fromFiles: List<String>,
        targetUserId: Int, toFiles: List<String>,
        callback: SemRcpCallback?, userVisibleName: String?
    ): Long

    fun moveFiles(
        personaManager: SemPersonaManager, fromUserId: Int,
        fromFiles: List<String>, toUserId: Int,
        toFiles: List<String>, callback: SemRcpCallback?
    ): Long

    fun moveFiles2(
        personaManager: SemPersonaManager, fromUserId: Int,
        fromFiles: List<String>, targetUserId: Int,
        toFiles: List<String>, callback: SemRcpCallback?,
        userVisibleName: String?
    ): Long

    /**
     * filePath may be null. Existence is checked for the given userId, not the caller.
     */
    fun isFileExist(personaManager: SemPersonaManager, filePath: String?, userId: Int): Boolean
}
