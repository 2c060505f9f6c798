/*
 * Adjusts user restrictions through CrossProfileCaller and logs each step to the provisioning
 * History. Every call to applyUserRestrictions first clears the unknown-sources and
 * Bluetooth-sharing restrictions and sets the outgoing-beam restriction. It then branches on
 * isFota. When isFota is true, it moves every restriction that the admin component holds in
 * DevicePolicyManagerWrapper over to CrossProfileCaller. When it is false, it sets the
 * cross-profile copy-paste restriction and disables cross-profile contacts search. The two
 * branches are exclusive, so an isFota call never applies the copy-paste or contacts settings.
 */
package com.samsung.knox.securefolder.provisioning.util

import android.content.ComponentName
import android.os.UserManager

import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class UserRestrictionHelperImpl: UserRestrictionHelper, KoinComponent {

    private val tag = "UserRestrictionHelperImpl"

    private val history: History by inject(named("provisioningHistory"))
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()
    /**
     * The component name is looked up once, on first use, and reused by both the read and the
     * clear call during migration.
     */
    private val deviceAdminComponentName: ComponentName by lazy { PackageNames.secureFolderAdminComponentName }

    private fun clearDisallowInstallUnknownSources() {
        history.d(tag, "clearDisallowInstallUnknownSources")
        crossProfileCaller.clearUserRestriction(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES)
    }

    private fun clearDisallowBluetoothSharing() {
        history.d(tag, "clearDisallowBluetoothSharing")
        crossProfileCaller.clearUserRestriction(UserManager.DISALLOW_BLUETOOTH_SHARING)
    }

    private fun applyDisallowCrossProfileCopyPaste() {
        history.d(tag, "applyDisallowCrossProfileCopyPaste")
        crossProfileCaller.setUserRestriction(UserManager.DISALLOW_CROSS_PROFILE_COPY_PASTE)
    }

    private fun applyDisallowOutgoingBeam() {
        history.d(tag, "applyDisallowOutgoingBeam")
        crossProfileCaller.setUserRestriction(UserManager.DISALLOW_OUTGOING_BEAM)
    }

    private fun applyCrossProfileContactsSearchDisabled() {
        history.d(tag, "applyCrossProfileContactsSearchDisabled")
        crossProfileCaller.setCrossProfileContactsSearchDisabled(true)
    }

    // Moves each restriction held by the device admin over to the cross-profile caller.
    private fun migrationDevicePolicy() {
        // The !! throws a NullPointerException if no restriction bundle is returned, so in that
        // case no key is migrated; an empty bundle simply migrates nothing.
        devicePolicyManagerWrapper
            .getUserRestrictions(deviceAdminComponentName)!!.keySet().forEach { key ->
                devicePolicyManagerWrapper.clearUserRestriction(deviceAdminComponentName, key)
                crossProfileCaller.setUserRestriction(key)
                history.i(tag, "migrationDevicePolicy() - key[$key]")
            }
    }

    override fun applyUserRestrictions(isFota: Boolean) {
        history.i(tag, "applyUserRestrictions() - isFota[$isFota]")
        // These three changes run on every call, whatever the value of isFota.
        clearDisallowInstallUnknownSources()
        clearDisallowBluetoothSharing()
        applyDisallowOutgoingBeam()
        if (isFota) {
            migrationDevicePolicy()
        } else {
            // Only a call with isFota set to false reaches these two settings.
            applyDisallowCrossProfileCopyPaste()
            applyCrossProfileContactsSearchDisabled()
        }
    }
}
