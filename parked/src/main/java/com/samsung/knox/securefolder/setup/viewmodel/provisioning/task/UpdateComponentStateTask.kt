/*
 * Disables app components for a newly provisioned user. On devices where the
 * deprecated-since-first-Q check is true, run first disables a fixed set of this package's sync
 * and move components for user 0 and for the given user. It then disables every component listed
 * in the policy's excluded list for that user, and only reports success to the callback if no call
 * throws. Dependencies are injected lazily through Koin.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import android.content.Context
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.policyagent.PolicyParser
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UpdateComponentStateTask(val policyParser: PolicyParser, val creationParams: SfwContainerCreationParams, val callback: AbstractProvisioningTask.Callback): AbstractProvisioningTask() {
    private val tag: String = this::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val packageManagerHelper : PackageManagerHelper by inject()

    override fun run(userId: Int) {
        if(semSystemPropertiesUtil.isDeprecatedSinceFirstQ()) {
            disableComponentsForDeprecateFeatureOnFirstModelQ(0) // UserId 0
            disableComponentsForDeprecateFeatureOnFirstModelQ(userId) // UserId uses the generated one
        }
        // This runs whether or not the property check passed, so the policy exclusions are applied
        // on every device.
        disableContainerInsideComponent(userId)
        callback.onSuccess()
    }

    fun disableContainerInsideComponent(userId:Int){
        val excludedCompsList = policyParser.excludedCompsList
        history.d(tag, "Excluded comps list size:${excludedCompsList.size}")
        excludedCompsList.forEach {
            // Each entry is read as "package/componentClass". For example, "a.b/a.b.Foo" disables
            // class a.b.Foo in package a.b. Text after a second slash is ignored, and an entry
            // with no slash has no index 1, so it throws and the callback is never reached.
            val componentsList = it.split("/")
            history.d(tag, "Disabling ${componentsList[0]} ${componentsList[1]}")
            packageManagerHelper.disableComponent(componentsList[0], componentsList[1], userId)
        }
    }

    fun disableComponentsForDeprecateFeatureOnFirstModelQ(userId:Int) {
        // Component names are built from this app's own package name, so only this app's
        // components are disabled for the target user.
        val pkgName = context.packageName
        history.d(tag, "Start | disableComponentsForDeprecateFeatureOnFirstModelQ $pkgName, for user : $userId")
        // Sync
        packageManagerHelper.disableComponent(pkgName, "$pkgName.rcpcomponents.sync.RCPSyncerSecure", userId)
        packageManagerHelper.disableComponent(pkgName, "$pkgName.rcpcomponents.sync.RCPDumpStateProvider", userId)
        packageManagerHelper.disableComponent(pkgName, "$pkgName.rcpcomponents.sync.receiver.CommonReceiver", userId)

        // Move
        packageManagerHelper.disableComponent(pkgName, "$pkgName.rcpcomponents.move.service.BackgroundWorkerService", userId)
        history.d(tag, "End | disableComponentsForDeprecateFeatureOnFirstModelQ")
    }
}
