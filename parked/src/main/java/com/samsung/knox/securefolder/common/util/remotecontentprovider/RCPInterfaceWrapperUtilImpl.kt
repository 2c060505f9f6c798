/*
 * Forwards file existence checks and copy or move requests to the injected
 * SfwIRCPInterfaceWrapper, each with the persona manager service fetched from PersonaManagerUtil.
 * Each transfer first logs its user ids and path lists to the remote content history. It then
 * sends the same paths with the current user id as source and the secure folder id as destination.
 * All transfers share one lazily created RCPInterfaceCallBack.
 */
package com.samsung.knox.securefolder.common.util.remotecontentprovider

import android.os.RemoteException
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwIRCPInterfaceWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.RCPData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RCPInterfaceWrapperUtilImpl : RCPInterfaceWrapperUtil, KoinComponent {
    private val tag: String = javaClass.simpleName
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    /**
     * Uses the History bound under the remoteContentHistory qualifier, not an unqualified binding.
     */
    private val history: History by inject(named("remoteContentHistory"))
    private val sfwIRCPInterfaceWrapper by inject<SfwIRCPInterfaceWrapper>()

    /**
     * A plain query: no history entry is written, and the wrapper's answer is returned as is.
     */
    @Throws(RemoteException::class)
    override fun isFileExist(filePath: String, containerId: Int): Boolean =
        sfwIRCPInterfaceWrapper.isFileExist(
            personaManagerUtil.getSemPersonaManagerService(),
            filePath,
            containerId
        )

    @Throws(RemoteException::class)
    override fun copyFiles(data: RCPData) {
        // The log is written before the remote call, so an entry exists even if the call throws
        // RemoteException.
        addHistory("copyFiles", data)
        sfwIRCPInterfaceWrapper.copyFiles(
            personaManagerUtil.getSemPersonaManagerService(),
            getSrcUserId(),
            data.srcPaths,
            getDestUserId(),
            data.destPaths,
            rcpInterfaceCallBack,
        )
    }

    @Throws(RemoteException::class)
    override fun moveFiles(data: RCPData) {
        addHistory("moveFiles", data)
        sfwIRCPInterfaceWrapper.moveFiles(
            personaManagerUtil.getSemPersonaManagerService(),
            getSrcUserId(),
            data.srcPaths,
            getDestUserId(),
            data.destPaths,
            rcpInterfaceCallBack,
        )
    }

    @Throws(RemoteException::class)
    override fun copyFiles2(data: RCPData, className: String) {
        // Logged under the copyFiles label, so history entries look the same as those from
        // copyFiles; className goes only to the wrapper.
        addHistory("copyFiles", data)
        sfwIRCPInterfaceWrapper.copyFiles2(
            personaManagerUtil.getSemPersonaManagerService(),
            getSrcUserId(),
            data.srcPaths,
            getDestUserId(),
            data.destPaths,
            rcpInterfaceCallBack,
            className
        )
    }

    @Throws(RemoteException::class)
    override fun moveFiles2(data: RCPData, className: String) {
        // Logged as moveFiles; className is passed only to the wrapper.
        addHistory("moveFiles", data)
        sfwIRCPInterfaceWrapper.moveFiles2(
            personaManagerUtil.getSemPersonaManagerService(),
            getSrcUserId(),
            data.srcPaths,
            getDestUserId(),
            data.destPaths,
            rcpInterfaceCallBack,
            className
        )
    }

    private fun getSrcUserId(): Int = userHandleWrapper.semGetUserId(0)
    /**
     * The lambda given to getSecureFolderId is empty, so nothing is done with it here.
     */
    private fun getDestUserId(): Int = personaManagerUtil.getSecureFolderId { }

    /**
     * Both user ids are looked up again here, apart from the lookups made for the transfer call,
     * with each path list on its own line.
     */
    private fun addHistory(action: String, data: RCPData) {
        history.i(
            tag, "$action() - " +
                    "srcUserId[${getSrcUserId()}], " +
                    "destUserId[${getDestUserId()}]," +
                    "${System.lineSeparator()}" +
                    "srcPaths[${data.srcPaths.lineToString()}]," +
                    "${System.lineSeparator()}" +
                    "destPaths[${data.destPaths.lineToString()}]"
        )
    }

    /**
     * Created on the first transfer and reused by every later transfer on this instance.
     */
    private val rcpInterfaceCallBack: RCPInterfaceCallBack by lazy {
        RCPInterfaceCallBack()
    }
}
