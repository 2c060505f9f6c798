package com.samsung.knox.securefolder.common.util

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Registers cross-profile intent filters for the secure profile through sfwPmWrapper. Dependencies
 * come from Koin and are resolved lazily on first use.
 */
class CrossIntentSetter : KoinComponent {


    /**
     * Boolean meta data flag of settings activities whose intent filters
     * are forwarded from the secure profile to the owner
     */
    private val PRIMARY_KNOX_CONTROLLED = "com.sec.android.PRIMARY_KNOX_CONTROLLED"
    private val packageManager: PackageManager by inject()
    private val telephonyManagerUtil: TelephonyManagerUtil by inject()
    private val sfwPmWrapper : SfwPmWrapper by inject()
    private val sfwSettingsWrapper : SfwSettingsWrapper by inject()

    /**
     * Setup all the cross profile IntentFilters (profileParentUserId and profileId acronymed as parent and secure)
     * @param hiddenFlag if it is -1 search the value from database otherwise use incoming value
     */
    @JvmOverloads
    fun setFilters(profileParentUserId: Int, profileId: Int, hiddenFlag: Int = -1) {
        val parentUserId = profileParentUserId
        val secureUserId = profileId

        // Call filters are added only on voice capable devices. Forwarding filters always target
        // user 0, not parentUserId.
        addCallIntentFilter(secureUserId, parentUserId)
        addCommonIntentFilter(secureUserId, parentUserId)
        // Argument order differs from the other helpers: hiddenFlag first, then parent, then
        // secure.
        addSendIntentFilter(hiddenFlag, parentUserId, secureUserId)
        addForwardingIntentFilter(secureUserId)

    }

    /**
     *  This method discovers which settings menus are flagged for forwarding between profiles and then explicitly allows that
     */
    private fun addForwardingIntentFilter(secureUserId: Int) {
           val refSettingIntent = Intent().apply{
               addCategory(Intent.CATEGORY_DEFAULT)
               // only settings activities flagged with the meta data are forwarded
               setPackage("com.android.settings")
           }

           // GET_RESOLVED_FILTER fills info.filter and GET_META_DATA fills metaData. Without
           // either flag, every entry fails the check below and nothing is forwarded.
           val menuItems =packageManager.queryIntentActivities(refSettingIntent, PackageManager.GET_ACTIVITIES or
                PackageManager.GET_META_DATA or PackageManager.GET_RESOLVED_FILTER)

           // getBoolean returns false when the key is absent. Activities without the flag, a
           // resolved filter or meta data are skipped.
           menuItems.forEach{info->
               if(info.filter != null && info.activityInfo !=null && info.activityInfo.metaData !=null && info.activityInfo.metaData.getBoolean(
                       PRIMARY_KNOX_CONTROLLED
                   )){
                   // target is the owner user (0), flag 2 skips the current profile
                   addCrossProfileIntentFilter(info.filter, secureUserId, 0, 2)
               }
           }
    }

    /**
     * Setup cross-profile intent filters for the send intent; parent to secure is only added
     * when the secure folder is not hidden
     * uses static predefined intent filters
     * @param hiddenFlag if hiddenFlag is -1 it will get value from DB else use the incoming hiddenFlag
     *
     */
    private fun addSendIntentFilter(hiddenFlag: Int, profileParentUserId: Int, profileId: Int) {
        // -1 is a sentinel meaning "read the stored setting". Any other value is used as given.
        val flag = if (hiddenFlag == -1) {
            sfwSettingsWrapper.getIntForUser("hide_secure_folder_flag", 0, 0, "secure")
        } else {
            hiddenFlag
        }
        // Only exactly 1 counts as hidden. Any other stored or passed value also opens parent to
        // secure sending.
        if (flag != 1) {
            addCrossProfileIntentFilter(
                CrossIntentFilters.SEND_INTENT,
                profileParentUserId,
                profileId
            )
        }

        // Secure to parent sending is registered whatever the hidden flag is.
        addCrossProfileIntentFilter(CrossIntentFilters.SEND_INTENT, profileId, profileParentUserId)
    }

    /**
     * Setup cross-profile intent filters based on defined static intents
     */
    private fun addCommonIntentFilter(profileId: Int, profileParentUserId: Int) {
        // Every common filter points one way only, from the secure profile to the parent.
        addCrossProfileIntentFilter(CrossIntentFilters.SMS_MMS, profileId, profileParentUserId)
        addCrossProfileIntentFilter(
            CrossIntentFilters.MIME_TYPE_SMS,
            profileId,
            profileParentUserId
        )
        addCrossProfileIntentFilter(
            CrossIntentFilters.MOBILE_NETWORK_SETTINGS,
            profileId,
            profileParentUserId
        )
        addCrossProfileIntentFilter(CrossIntentFilters.HOME, profileId, profileParentUserId)
        addCrossProfileIntentFilter(CrossIntentFilters.PICK_INTENT, profileId, profileParentUserId)
        addCrossProfileIntentFilter(
            CrossIntentFilters.PICK_RAW_INTENT,
            profileId,
            profileParentUserId
        )
    }

    /**
     * This method is used to allow the secure profile to make calls and reach voice mail
     * through the parent profile, only on voice capable devices
     */
    private fun addCallIntentFilter(profileId: Int, profileParentUserId: Int) {
        // On non-voice devices none of these are registered, emergency calls included.
        if (telephonyManagerUtil.isVoiceCapable()) {
            addCrossProfileIntentFilter(
                CrossIntentFilters.MIME_TYPE_TELEPHONY,
                profileId,
                profileParentUserId
            )
            addCrossProfileIntentFilter(
                CrossIntentFilters.CALL_EMERGENCY,
                profileId,
                profileParentUserId
            )
            addCrossProfileIntentFilter(
                CrossIntentFilters.CALL_VOICE_MAIL,
                profileId,
                profileParentUserId
            )
            addCrossProfileIntentFilter(CrossIntentFilters.CALL_DIAL, profileId, profileParentUserId)
            addCrossProfileIntentFilter(
                CrossIntentFilters.CALL_BUTTON,
                profileId,
                profileParentUserId
            )

            // Dial intents without data
            addCrossProfileIntentFilter(
                CrossIntentFilters.CALL_DIAL_NODATA,
                profileId,
                profileParentUserId
            )
        }
    }

    /**
     * Used for filters discovered at runtime, which carry no flags of their own.
     */
    private fun addCrossProfileIntentFilter(
        filter: IntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
        flags: Int
    ) {
        sfwPmWrapper.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags)
    }

    /**
     * Used for predefined filters, registered with the flags they were built with.
     */
    private fun addCrossProfileIntentFilter(
        filter: CrossProfileIntentFilter,
        sourceUserId: Int,
        targetUserId: Int
    ) {
        sfwPmWrapper.addCrossProfileIntentFilter(
            filter.filter,
            sourceUserId,
            targetUserId,
            filter.flags
        )
    }


}
