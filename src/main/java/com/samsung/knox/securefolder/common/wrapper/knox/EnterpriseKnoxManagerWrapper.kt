/*
 * Declares Knox operations keyed by a profile or container id: removing a personal home shortcut,
 * measuring app data, and getting a wrapped container manager.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

interface EnterpriseKnoxManagerWrapper {

    fun deleteShortcutAtHome(
        profileId : Int,
        packageName : String,
        activityName : String
    ): Boolean
    fun getApplicationDataSize(containerId : Int, packageName : String): Long
    fun getKnoxContainerManager(
        adminUid: Int,
        userId: Int
    ): SfwKnoxContainerManager
    fun getKnoxContainerManager(containerId : Int): SfwKnoxContainerManager
}
