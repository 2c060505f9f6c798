/*
 * Handles a content-provider call that uses the admin component to grant runtime permissions: a
 * fixed list to this app and the storage and media subset to the contacts, calendar and notes
 * apps. call() ignores its arg and bundle, runs grantRuntimePermissions for the four packages in
 * turn, and returns an empty Bundle. Each permission is set to PERMISSION_GRANT_STATE_GRANTED one
 * at a time. Its result is only written to the provisioning history, so a refused grant neither
 * stops the later grants nor changes the reply.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GrantRuntimePermissionMethod :
    ContentProviderCallMethod,
    KoinComponent {
    private val tag = "GrantRuntimePermissionMethod"

    private val history: History by inject(named("provisioningHistory"))
    private val context: Context by inject()
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()
    private val contactNameUtil: ContactNameUtil by inject()
    /**
     * Read when the object is constructed, so the injected Context must already be resolvable at
     * that point.
     */
    private val secureFolderPackageName = context.packageName
    private val secureFolderPermissions =
        arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_CONTACTS",
            "android.permission.READ_CONTACTS",
            "android.permission.GET_ACCOUNTS",
        )
    /**
     * Resolved from ContactNameUtil on first access, which happens during the first call().
     */
    private val contactPackageName: String by lazy { contactNameUtil.contactPackageName }
    private val calendarPackageName: String by lazy { "com.samsung.android.calendar" }
    private val samsungNotePackageName = "com.samsung.android.app.notes"
    /**
     * The storage and media entries of secureFolderPermissions, granted to each companion app but
     * without the calendar, phone or contacts permissions.
     */
    private val commonPermissions =
        arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_VIDEO",
        )
    private val adminComponent by lazy { PackageNames.secureFolderAdminComponentName }

    private fun grantRuntimePermissions(
        packageName: String,
        permissionList: Array<out String>,
    ) {
        for (permission in permissionList) {
            // The wrapper's result is not checked; a failure for one permission still lets the
            // loop continue with the next.
            val result =
                devicePolicyManagerWrapper.setPermissionGrantState(
                    adminComponent,
                    packageName,
                    permission,
                    DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED,
                )
            history.i(tag, "grantRuntimePermissions() : $permission ($packageName) - result[$result]")
        }
    }

    /**
     * Returns an empty Bundle whatever the grant results were, so callers cannot tell success from
     * failure by the reply.
     */
    override fun call(
        arg: String,
        bundle: Bundle,
    ): Bundle {
        history.d(tag, "run()")
        // This app is granted its permissions first, then the contacts, calendar and notes apps in
        // that order.
        grantRuntimePermissions(secureFolderPackageName, secureFolderPermissions)
        grantRuntimePermissions(contactPackageName, commonPermissions)
        grantRuntimePermissions(calendarPackageName, commonPermissions)
        grantRuntimePermissions(samsungNotePackageName, commonPermissions)
        return Bundle()
    }
}
