/*
 * Gets a Knox container manager from the EnterpriseKnoxManager singleton, either by container id
 * or by admin uid plus user id, and wraps it. The shortcut and data-size operations both go
 * through the container-id lookup. The Android Context comes from Koin. When Knox returns no
 * manager, the lookup throws IllegalArgumentException, so every method either returns a result or
 * throws.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.content.Context
import android.os.UserHandle
import com.samsung.android.knox.ContextInfo
import com.samsung.android.knox.EnterpriseKnoxManager
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class EnterpriseKnoxManagerWrapperImpl : EnterpriseKnoxManagerWrapper, KoinComponent {

    private val context : Context by inject()
    private val enterpriseKnoxManager : EnterpriseKnoxManager by lazy { EnterpriseKnoxManager.getInstance() }
    private val mainUserHandle : UserHandle by lazy { get<UserManagerWrapper>().mainUserHandle }

    /**
     * Looks up the manager for profileId, then asks its configuration policy to delete the
     * shortcut for packageName and activityName from the personal side. Throws if Knox has no
     * manager for that id.
     */
    override fun deleteShortcutAtHome(
        profileId : Int,
        packageName : String,
        activityName : String
    ): Boolean =
        getKnoxContainerManager(profileId)
            .getContainerConfigurationPolicy()
            .deleteHomeShortcutFromPersonal(packageName, activityName)


    override fun getApplicationDataSize(containerId : Int, packageName : String): Long =
        getKnoxContainerManager(containerId).getApplicationDataSize(packageName)

    /**
     * Throws with both ids in the message when Knox has no manager for that pair.
     */
    override fun getKnoxContainerManager(adminUid: Int, userId: Int): SfwKnoxContainerManager =
        EnterpriseKnoxManager.getInstance().getKnoxContainerManager(context, ContextInfo(adminUid, userId))
            ?.let(::SfwKnoxContainerManagerImpl)
            ?: throw IllegalArgumentException("EnterpriseKnoxManager.getKnoxContainerManager(adminUid[$adminUid], containerId[$userId]) is null")

    override fun getKnoxContainerManager(containerId : Int): SfwKnoxContainerManager =
        EnterpriseKnoxManager.getInstance().getKnoxContainerManager(context, containerId)
            ?.let(::SfwKnoxContainerManagerImpl)
            ?: throw IllegalArgumentException("EnterpriseKnoxManager.getKnoxContainerManager(containerId[$containerId]) is null")

    companion object
}
