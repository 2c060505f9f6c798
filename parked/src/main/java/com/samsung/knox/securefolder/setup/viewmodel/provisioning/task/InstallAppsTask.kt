/*
 * Installs the policy's default packages into an existing container user as already-present
 * packages, then reports success through the callback. run first checks that the user exists, then
 * takes the parser's list, appends one extra package on eng and userdebug builds, and installs
 * each entry in turn. Every step and per-package outcome is logged to the provisioning history.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.policyagent.PolicyParser
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class InstallAppsTask(
    private val policyParser: PolicyParser,
    val creationParams: SfwContainerCreationParams,
    val callback: AbstractProvisioningTask.Callback
) : AbstractProvisioningTask() {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val sfwPmWrapper: SfwPmWrapper by inject()

    override fun run(userId: Int) {
        // When the user is missing, run returns without calling the callback, so no outcome is
        // reported.
        if (!personaManagerUtil.exists(userId)) {
            history.w(tag, "run() : not exist $userId")
            return
        }
        
        // Get default app list from policy parser
        val defaultAppList = policyParser.getDefaultPackageList()
        
        // This extension appends in place, so the parser's list must be mutable.
        defaultAppList.addKeyStringPackageForEng()
        history.d(tag, "Default app list size: ${defaultAppList.size}")
        // A failure for one package is only logged; success is still reported below.
        defaultAppList.installApps(userId)
        
        callback.onSuccess()
    }

    private fun List<String>.installApps(userId: Int) {
        this.forEach { packageName ->
            val result = try {
                sfwPmWrapper.installExistingPackageAsUser(packageName, userId)
            } catch (e: PackageManager.NameNotFoundException) {
                history.w(tag, "run() : app install list : $packageName, result: Not Found")
                // Skips just this package; the loop continues with the next name.
                return@forEach
            }
            // Only a result of 1 counts as success; any other code is logged as a warning with its
            // raw value.
            if (result == 1) {
                history.i(tag, "run() : app install list : $packageName, result: success")
            } else {
                history.w(tag, "run() : app install list : $packageName, result: $result")
            }
        }
    }

    private fun MutableList<String>.addKeyStringPackageForEng() {
        val buildType = semSystemPropertiesUtil.get("ro.build.type")
        // Both eng and userdebug builds get the extra package; any other build type, or a null
        // value, leaves the list unchanged.
        if (buildType == "eng" || buildType == "userdebug") {
            this.add(KEYSTRING_PACKAGE_NAME)
            history.d(tag, "BUILE_TYPE is ENG")
        }
    }

    companion object {
        const val KEYSTRING_PACKAGE_NAME = "com.sec.keystringscreen"
    }
}
