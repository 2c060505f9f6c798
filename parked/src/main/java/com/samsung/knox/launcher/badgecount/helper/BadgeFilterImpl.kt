/*
 * Accepts a notification only if it belongs to the Secure Folder user and its package is in a set
 * of package names. updatePackageList starts a coroutine in the caller's scope that collects the
 * profile app list flow. Each emission replaces the whole set. Until the first emission the set is
 * empty, so isValid rejects every notification. The Secure Folder id is read once, on first use.
 */
package com.samsung.knox.launcher.badgecount.helper

import android.service.notification.StatusBarNotification
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.launcher.util.RepositoryUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class BadgeFilterImpl : KoinComponent, BadgeFilter {
    private val tag: String = "BadgeFilterImpl"

    private val history: History by inject(named("launcherHistory"))
    private val repositoryUtil: RepositoryUtil by inject()

    override fun getKoin(): Koin = GlobalContext.get()

    private val secureFolderId by lazy {
        get<PersonaManagerUtil>().getSecureFolderId { }
    }

    private fun isInstalledPackage(packageName: String): Boolean = packageNameList.contains(packageName)

    /**
     * Replaced as a whole set on each emission rather than changed in place; it starts empty.
     */
    private var packageNameList: Set<String> = setOf()

    override fun updatePackageList(coroutineScope: CoroutineScope) {
        // The collecting job belongs to the caller's scope, so cancelling that scope stops further
        // updates.
        coroutineScope.launch {
            repositoryUtil.getProfileAppListFlow(false).collect { appItemList ->
                packageNameList = appItemList.map {
                    it.packageName
                }.toSet()
            }
        }
    }

    private fun isNotificationInSecureFolder(userId: Int): Boolean {
        return userId == secureFolderId
    }

    override fun isValid(statusBarNotification: StatusBarNotification): Boolean {
        // The user check runs first, so packages are looked up only for Secure Folder
        // notifications.
        if(!isNotificationInSecureFolder(statusBarNotification.user.semGetIdentifier())){
            history.d(tag, "isValid() - is not notification in SecureFolder! ")
            return false
        }

        val packageName = statusBarNotification.packageName

        // apply logs the result and passes the same Boolean back unchanged.
        return isInstalledPackage(packageName).apply {
            history.d(tag, "isValid() - return [$this]" + ", packageName[${statusBarNotification.packageName}]")
        }
    }
}
