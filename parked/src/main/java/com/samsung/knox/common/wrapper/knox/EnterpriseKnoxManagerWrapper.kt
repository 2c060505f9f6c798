/*
 * Contract for looking up Knox container managers and for two per-container helpers built on top
 * of them.
 */
package com.samsung.knox.common.wrapper.knox

interface EnterpriseKnoxManagerWrapper {
    fun getKnoxContainerManager(adminUid: Int, userId: Int) : SfwKnoxContainerManager
    fun getKnoxContainerManager(containerId: Int) : SfwKnoxContainerManager
    fun deleteShortcutAtHome(profileId: Int, packageName: String, activityName: String): Boolean
    fun getApplicationDataSize(containerId:Int, packageName:String): Long
}
