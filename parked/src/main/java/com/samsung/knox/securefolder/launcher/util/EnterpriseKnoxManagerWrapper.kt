/*
 * Declares how launcher code reaches Knox container managers, found by container id or by admin
 * uid plus user id and null when none is found. It also adds or deletes home-screen shortcuts for
 * apps and reads an app's data size in a container.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.launcher.model.App

interface EnterpriseKnoxManagerWrapper {
    fun getKnoxContainerManager(containerId: Int): SfwKnoxContainerManager?
    fun getKnoxContainerManager(adminUid: Int, userId: Int): SfwKnoxContainerManager?

    fun addShortcutToHome(app: App): Boolean
    fun deleteShortcutAtHome(app: App): Boolean
    fun deleteAllShortcutAtHome()

    fun getApplicationDataSize(containerId: Int, packageName: String): Long
}
