/*
 * Registers cross-profile intent filters between a persona user and its parent user through
 * PackageManagerWrapper. setFilters runs four steps in turn. First come call filters, added only
 * when the device is voice capable. Then come a fixed common set and send filters, where the
 * parent-to-persona direction depends on a hide flag. Last, filters are copied from Settings
 * activities and forward from the persona to user 0. Every dependency is injected lazily through
 * Koin and resolved on first use.
 */
package com.samsung.knox.common.util.crossprofile

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager

import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.device.TelephonyManagerUtil
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CrossIntentSetterImpl : KoinComponent, CrossIntentSetter {

    /**
     * Used only to query Settings activities whose resolved filters are copied; the filters
     * themselves are registered through packageManagerWrapper.
     */
    private val packageManager: PackageManager by inject()

    private val telephonyManagerUtil: TelephonyManagerUtil by inject()

    private val packageManagerWrapper : PackageManagerWrapper by inject()

    private val settingsWrapper : SettingsWrapper by inject()

    /**
     * Raw overload for filters taken from query results, which have no CrossProfileIntentFilter
     * wrapper, so the caller supplies the flags.
     */
    private fun addCrossProfileIntentFilter(intentFilter: IntentFilter, sourceUserId: Int, targetUserId: Int, flags: Int) {
        packageManagerWrapper.addCrossProfileIntentFilter(intentFilter, sourceUserId, targetUserId, flags)
    }

    /**
     * Unpacks a prebuilt CrossProfileIntentFilter so that its own flags go with its filter.
     */
    private fun addCrossProfileIntentFilter(
        intentFilter: CrossProfileIntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
    ) {
        packageManagerWrapper.addCrossProfileIntentFilter(
            intentFilter.filter,
            sourceUserId,
            targetUserId,
            intentFilter.flags,
        )
    }

    override fun setFilters(parentUserId: Int, personaId: Int) {
        // Passes -1, so the send direction is decided by the stored secure setting instead of a
        // caller-supplied flag.
        setFilters(parentUserId, personaId, -1)
    }

    /**
     * Call and common filters receive the persona as source and the parent as target. Send filters
     * are added in both directions, and the Settings forwarding targets user 0.
     */
    override fun setFilters(parentUserId: Int, personaId: Int, hideSecureFolderFlag: Int) {
        addCallIntentFilter(personaId, parentUserId)
        addCommonIntentFilter(personaId, parentUserId)
        addSendIntentFilter(hideSecureFolderFlag, parentUserId, personaId)
        addForwardingIntentFilter(personaId)
    }

    private fun addCallIntentFilter(personaId: Int, parentUserId: Int) {
        // On devices that are not voice capable, no call or dial filter is added.
        if (telephonyManagerUtil.isVoiceCapable()) {
            with(CrossIntentFilters) {
                addCrossProfileIntentFilter(MIME_TYPE_TELEPHONY, personaId, parentUserId)
                addCrossProfileIntentFilter(CALL_EMERGENCY, personaId, parentUserId)
                addCrossProfileIntentFilter(CALL_VOICE_MAIL, personaId, parentUserId)
                addCrossProfileIntentFilter(CALL_DIAL, personaId, parentUserId)
                addCrossProfileIntentFilter(CALL_BUTTON, personaId, parentUserId)
                addCrossProfileIntentFilter(CALL_DIAL_NODATA, personaId, parentUserId)
            }
        }
    }

    private fun addCommonIntentFilter(personaId: Int, parentUserId: Int) {
        // Added unconditionally, each one forwarding from persona to parent.
        with(CrossIntentFilters) {
            addCrossProfileIntentFilter(SMS_MMS, personaId, parentUserId)
            addCrossProfileIntentFilter(MIME_TYPE_SMS, personaId, parentUserId)
            addCrossProfileIntentFilter(MOBILE_NETWORK_SETTINGS, personaId, parentUserId)
            addCrossProfileIntentFilter(HOME, personaId, parentUserId)
            addCrossProfileIntentFilter(PICK_INTENT, personaId, parentUserId)
            addCrossProfileIntentFilter(PICK_RAW_INTENT, personaId, parentUserId)
        }
    }

    // Forwards Settings activities flagged as Knox-controlled from the persona to user 0.
    private fun addForwardingIntentFilter(personaId: Int) {
        Intent().apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            `package` = "com.android.settings"
        }.let { intent ->
            packageManager.queryIntentActivities(
                intent, PackageManager.GET_META_DATA
                        or PackageManager.GET_RESOLVED_FILTER
                        or PackageManager.GET_ACTIVITIES,
            )
        }.forEach { resolveInfo ->
            resolveInfo.filter?.let {

                // A missing activityInfo or metaData, or a false or absent flag, skips the
                // activity. Only a true value registers its resolved filter, with flags 2.
                resolveInfo.activityInfo?.metaData?.getBoolean("com.sec.android.PRIMARY_KNOX_CONTROLLED")?.takeIf { it }?.let {
                    addCrossProfileIntentFilter(resolveInfo.filter, personaId, 0, 2)
                }
            }
        }
    }

    // A flag of -1 means the stored secure setting is read instead.
    private fun addSendIntentFilter(
        hideSecureFolderFlag: Int,
        parentUserId: Int,
        personaId: Int,
    ) {
        // For example, a flag of 1, whether passed in or stored, suppresses parent-to-persona
        // sending, while 0 adds both directions.
        when(hideSecureFolderFlag) {
            -1 -> settingsWrapper.getIntForUser("hide_secure_folder_flag", 0,0, "secure")
            else -> hideSecureFolderFlag
        }.let { flag ->
            if (flag != 1) {
                addCrossProfileIntentFilter(CrossIntentFilters.SEND_INTENT, parentUserId, personaId)
            }
        }
        // The persona-to-parent send filter is added whatever the flag.
        addCrossProfileIntentFilter(CrossIntentFilters.SEND_INTENT, personaId, parentUserId)
    }

    companion object
}
