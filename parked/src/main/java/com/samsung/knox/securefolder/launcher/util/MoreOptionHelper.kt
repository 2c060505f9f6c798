/*
 * Declares one package enablement check, a container lock and four screen launches for callers to
 * trigger.
 */
package com.samsung.knox.securefolder.launcher.util

interface MoreOptionHelper {

    fun isSamsungMembersEnabled(): Boolean

    fun lockContainer()

    fun startAddFiles()

    fun startDebugScreen()

    fun startSamsungMembers()

    fun startSettingsActivity()
}
