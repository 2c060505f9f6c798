/*
 * Updates policy through PolicyParser, then, except for the main user, applies it via
 * PolicyApplier for the current user id. The steps run in a fixed order: remove the listed
 * packages, uninstall disallowed packages checked against the names stored in the item DAO,
 * disable container components, then install the FOTA defaults.
 */
package com.samsung.knox.securefolder.provisioning.policyagent

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.room.ItemDao
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PolicyAgentImpl : KoinComponent, PolicyAgent {

    private val tag: String = "PolicyAgentImpl"

    private val history: History by inject(named("provisioningHistory"))
    private val policyParser: PolicyParser by inject()
    private val policyApplier: PolicyApplier by inject()
    private val appDao: ItemDao by inject()

    /**
     * Both values are fetched through Koin once, on first use, and then reused.
     */
    private val myUserId: Int by lazy { get<UserHandleWrapper>().semGetMyUserId() }
    private val isMainUser: Boolean by lazy { get<UserManagerWrapper>().isMainUser() }

    override suspend fun updatePolicy() {
        history.i(tag, "updatePolicy()")
        policyParser.updatePolicy()

        // For the main user only the parser update runs, so nothing is uninstalled, disabled or
        // installed.
        if (isMainUser) {
            return
        }

        policyApplier.uninstallPackages(myUserId, policyParser.removePackageList)
        policyApplier.uninstallDisallowedPackages(
            myUserId, getPackageNameList()
        )
        policyApplier.disableComponentInsideContainer(myUserId)
        policyApplier.installDefaultPackagesAfterFOTA(myUserId, policyParser.defaultPackageListForFota)
    }

    /**
     * Maps every stored item to its package name and keeps any duplicates.
     */
    private suspend fun getPackageNameList(): List<String> {
        return appDao.getItemList().map {
            it.packageName
        }
    }
}
