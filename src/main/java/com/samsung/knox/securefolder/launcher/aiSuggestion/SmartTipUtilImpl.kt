/*
 * Backs SmartTipUtil with a preference store, system settings and a content provider, and reads
 * each value fresh on every call without caching it. The launch counter and the privacy tip flag
 * live in the injected preference store. Quick switch and auto lock come from settings, and the
 * content suggestion check comes from querying the provider.
 */
package com.samsung.knox.securefolder.launcher.aiSuggestion

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartTipUtilImpl: KoinComponent, SmartTipUtil {
    companion object {
        const val SMART_TIPS_PREF_LAUNCHCOUNT = "launch_count"
    }

    private val TAG = this.javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val preference: Preference by inject(named("AISuggestion"))
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    /**
     * True only when the global double-press setting equals 3; a missing value reads as 0, which
     * gives false.
     */
    override fun isSetQuickSwitch(): Boolean {
        return (sfwSettingsWrapper.getIntForGlobal(
            "function_key_config_doublepress_type",
            0
        )
                == 3)
    }

    override fun isAutoLockSetting(): Boolean = knoxSecurityTimeout == -2

    /**
     * Reads the setting for this user; an unset value reads as -1, so only a stored -2 counts as
     * auto lock.
     */
    private val knoxSecurityTimeout: Int
        get() = sfwSettingsWrapper.getIntForUser(
            "knox_screen_off_timeout",
            -1,
            userHandleWrapper.semGetMyUserId(),
            "system"
        )

    override val launchCount: Int
        get() = preference.getInt(SMART_TIPS_PREF_LAUNCHCOUNT, 0)

    /**
     * Reads the stored count and writes it back plus one, so the first update moves it from 0 to
     * 1.
     */
    override fun updateLaunchCount() {
        preference.setInt(SMART_TIPS_PREF_LAUNCHCOUNT, launchCount + 1)
    }

    override fun isContentSuggestionBeforeLaunch(): Boolean = getImageSuggestionCount() == -2


    /**
     * Returns the first column of the first row. A null cursor or an empty result leaves 0, which
     * makes isContentSuggestionBeforeLaunch false; use closes the cursor.
     */
    private fun getImageSuggestionCount(): Int {
        var mCount = 0
        val uri: Uri = Uri.parse("content://com.samsung.android.aliveprivacy/ImageSuggestion")
        val contentResolver: ContentResolver = get<Context>().contentResolver
        contentResolver.query(uri, null, null, null)?.apply {
            use { cursor ->
                if (cursor.moveToFirst()) {
                    mCount = cursor.getInt(0)
                    history.d(TAG, "AlivePrivacy :: Image Suggestion count : $mCount")
                } else {
                    history.d(TAG, "AlivePrivacy :: cursor.moveToFirst() == null")
                }
            }
        }
        return mCount
    }

    override var privacyTipShow: Boolean
        get() = preference.getBoolean("privacy_tip_shown", true)
        set(value) {
            preference.setBoolean("privacy_tip_shown", value)
        }
}
