/*
 * Decides whether a status bar notification counts for badges: it must come from the user id that
 * PersonaManagerUtil reports as the secure folder, and its package must be in a set that
 * updatePackageList keeps filled from the profile app list flow. Until that flow first emits, the
 * set is empty, so isValid returns false for every notification.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

import android.service.notification.StatusBarNotification
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BadgeFilterImpl : BadgeFilter, KoinComponent {
  private val tag: String = BadgeFilterImpl::class.java.simpleName
  private val history: History by inject(qualifier = named("launcherHistory"))
  private val repositoryUtil: RepositoryUtil by inject()
  /**
   * Resolved on the first isValid call and then kept for the life of this object.
   */
  private val secureFolderId: Int by lazy {
    getKoin().get<PersonaManagerUtil>().getSecureFolderId {}
  }

  private var packageNameList = emptySet<String>()

  private fun isNotificationInSecureFolder(notificationUserId: Int): Boolean {
    return notificationUserId == secureFolderId
  }

  private fun isInstalledPackage(packageName: String): Boolean {
    return packageName in packageNameList
  }

  override fun isValid(statusBarNotification: StatusBarNotification): Boolean {
    val isNotificationInSecureFolder =
      isNotificationInSecureFolder(statusBarNotification.user.identifier)
    if (!isNotificationInSecureFolder) {
      history.d(tag, "isValid() - is not notification in SecureFolder! ")
      return false
    }
    return isInstalledPackage(statusBarNotification.packageName).also { isInstalled ->
      history.d(
        tag,
        "isValid() - return [$isInstalled], packageName[" +
          "${statusBarNotification.packageName}]"
      )
    }
  }

  /**
   * Each call starts a new collector in the given scope, which keeps running until that scope is
   * cancelled.
   */
  override fun updatePackageList(coroutineScope: CoroutineScope) {
    coroutineScope.launch {
      repositoryUtil.getProfileAppListFlow(
        false,
      ).collect { launcherModels ->
        packageNameList = launcherModels.map {
          it.packageName
        }.toSet()
      }
    }
  }
}
