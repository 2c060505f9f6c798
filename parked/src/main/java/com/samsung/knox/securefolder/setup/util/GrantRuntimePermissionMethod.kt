/*
 * Handles a provider call that uses the device policy admin to mark runtime permissions as
 * granted. The app's own package gets the full list of storage, calendar, phone-state, contacts
 * and accounts permissions. The contacts, calendar and notes apps get only the two storage
 * permissions. Packages are handled one after another, and each permission is logged before it is
 * set, in list order. The call's arg and bundle are unused, and an empty Bundle is returned.
 */
package com.samsung.knox.securefolder.setup.util

import android.Manifest
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle

import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

@Suppress("MemberVisibilityCanBePrivate")
class GrantRuntimePermissionMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val context: Context by inject()
    private val devicePolicyManager: DevicePolicyManager by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * This is read at construction, so the injected Context is resolved at that point rather than
     * lazily.
     */
    private val secureFolderPackageName = context.packageName
    private val secureFolderPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS)

    /**
     * This is resolved on first use, so the contacts package is looked up only when call runs, and
     * the result is then reused.
     */
    private val contactPackageName: String by lazy { packageManagerHelper.contactsPackageName }

    private val calendarPackageName: String by lazy { "com.samsung.android.calendar" }
    private val samsungNotePackageName = "com.samsung.android.app.notes"

    private val commonPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private val adminComponent: ComponentName by lazy { PackageNames.getAdminComponentName() }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "run()")

        grantRuntimePermissions(secureFolderPackageName, secureFolderPermissions)
        grantRuntimePermissions(contactPackageName, commonPermissions)
        grantRuntimePermissions(calendarPackageName, commonPermissions)
        grantRuntimePermissions(samsungNotePackageName, commonPermissions)

        return Bundle()
    }

    /**
     * For example, passing commonPermissions for one package makes two setPermissionGrantState
     * calls, one per storage permission, each with the GRANTED state.
     */
    private fun grantRuntimePermissions(packageName: String, permissions: Array<String>) {
        permissions.forEach {
            history.d(tag, "grantRuntimePermissions() $it ($packageName)")
            devicePolicyManager.setPermissionGrantState(
                    adminComponent,
                    packageName,
                    it,
                    DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED)
        }
    }
}
