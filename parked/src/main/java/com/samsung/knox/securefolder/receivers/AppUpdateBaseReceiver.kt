/*
 * Runs the shared response to an app change for this receiver's user: it makes sure the device
 * admin is active and the app's receivers are enabled, then refreshes the parsed policy and
 * applies it by removing listed and disallowed packages, disabling components, installing default
 * packages and applying the Bluetooth policy, in that order.
 */
package com.samsung.knox.securefolder.receivers

import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.ReceiverUtil
import com.samsung.knox.securefolder.policyagent.PolicyApplier
import com.samsung.knox.securefolder.policyagent.PolicyParser
import org.koin.core.component.get
import org.koin.core.component.inject

abstract class AppUpdateBaseReceiver : AbstractBackgroundWorkBroadcastReceiver("applicationHistory") {
  private val receiverUtil: ReceiverUtil by inject()
  private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()

  /**
   * This is a suspend function, so subclasses must call it from a coroutine.
   */
  protected suspend fun onAppChanged() {
    devicePolicyManagerUtil.ensureAdminActive(myUserId)
    receiverUtil.enableAppReceivers(myUserId)
    applyPolicies()
  }

  private suspend fun applyPolicies() {
    val parser: PolicyParser = get()
    // A new applier is built on each run, so no applier state carries over between app changes.
    val policyApplier = PolicyApplier()

    // This runs before the package lists are read, so they come from the refreshed policy.
    parser.updatePolicy()

    // Uninstall packages
    policyApplier.uninstallPackages(myUserId, parser.getRemovePackageList())

    // Uninstall disallowed packages
    policyApplier.uninstallDisallowedPackages(myUserId)

    policyApplier.disableComponentInsideContainer(myUserId)

    // Install default packages
    policyApplier.installDefaultPackagesAfterFOTA(
      myUserId,
      parser.getDefaultPackageListForFota(),
      true
    )

    policyApplier.enableBluetoothPolicy(myUserId)
  }
}
