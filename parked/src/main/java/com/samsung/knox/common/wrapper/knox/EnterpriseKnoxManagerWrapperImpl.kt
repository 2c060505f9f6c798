/*
 * Gets Knox container managers from the EnterpriseKnoxManager singleton and wraps each one in
 * SfwKnoxContainerManagerImpl, so callers only deal with the Sfw interfaces. Both lookup overloads
 * throw IllegalArgumentException when the platform returns null. The shortcut and data-size
 * helpers go through the container-id overload, so they throw in the same way. The Context is
 * injected lazily through Koin, so Koin must be started before the first call.
 */
package com.samsung.knox.common.wrapper.knox

import android.content.Context
import com.samsung.android.knox.ContextInfo
import com.samsung.android.knox.EnterpriseKnoxManager
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EnterpriseKnoxManagerWrapperImpl : EnterpriseKnoxManagerWrapper, KoinComponent {

    companion object {
    }

    private val context: Context by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val enterpriseKnoxManager: EnterpriseKnoxManager by lazy { EnterpriseKnoxManager.getInstance() }

    /**
     * Builds a ContextInfo from the admin uid and user id. The exception message labels userId as
     * containerId.
     */
    override fun getKnoxContainerManager(adminUid: Int, userId: Int): SfwKnoxContainerManager {
        val knoxContainerManager = EnterpriseKnoxManager.getInstance()
            .getKnoxContainerManager(context, ContextInfo(adminUid, userId))
            ?: throw IllegalArgumentException("EnterpriseKnoxManager.getKnoxContainerManager(adminUid[$adminUid], containerId[$userId]) is null")

        return SfwKnoxContainerManagerImpl(knoxContainerManager)
    }

    override fun getKnoxContainerManager(containerId: Int): SfwKnoxContainerManager {
        val container = EnterpriseKnoxManager.getInstance()
            .getKnoxContainerManager(context, containerId)
                ?: throw IllegalArgumentException("EnterpriseKnoxManager.getKnoxContainerManager(containerId[$containerId]) is null")

        return SfwKnoxContainerManagerImpl(container)
    }

    /**
     * Looks up the manager for profileId, then asks its configuration policy to remove the
     * personal-home shortcut for this package and activity. Returns that policy call's result.
     */
    override fun deleteShortcutAtHome(profileId: Int, packageName: String, activityName: String): Boolean {
        val sfwKnoxContainerManager = getKnoxContainerManager(profileId)
        val sfwContainerConfigurationPolicy = sfwKnoxContainerManager.containerConfigurationPolicy
        return sfwContainerConfigurationPolicy.deleteHomeShortcutFromPersonal(packageName, activityName)
    }

    /**
     * Throws IllegalArgumentException when no manager exists for containerId; otherwise returns
     * that manager's size for packageName.
     */
    override fun getApplicationDataSize(containerId: Int, packageName: String): Long {
        return getKnoxContainerManager(containerId).getApplicationDataSize(packageName)
    }
}
