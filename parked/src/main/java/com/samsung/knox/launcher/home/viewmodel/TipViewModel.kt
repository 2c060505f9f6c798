/*
 * Decides whether the home screen shows a tip about fingerprint lock setup, and handles the tip's
 * two buttons. A stored "HomeTipGuide" flag decides visibility. When the flag was never written, a
 * default is worked out from the OS version, the enrolled fingerprints and the biometric state.
 * Both buttons write the flag as false. The OK button then publishes a settings intent with
 * popover options through intentEvent. The not-now button only signals dismissTip.
 */
package com.samsung.knox.launcher.home.viewmodel

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.home.helper.menu.PopOverHelper

class TipViewModel : ViewModel(), KoinComponent {
    /**
     * Holds the "HomeTipGuide" flag, which both click handlers set to false, so after either
     * choice isEnabledHomeTip returns false whatever the computed default.
     */
    private val defaultPreference: Preference by inject(named("com.samsung.knox.securefolder_preferences"))

    private val popOverHelper: PopOverHelper by inject()

    private val deviceUtil: DeviceUtil by inject()

    private val crossProfileCaller: CrossProfileCaller by inject()

    private val versionUtil: VersionUtil by inject()

    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()

    val dismissTip = MutableLiveData<Event<Unit>>()

    /**
     * Pairs the settings intent with activity options, which may be null.
     */
    val intentEvent = MutableLiveData<Event<Pair<Intent, ActivityOptions?>>>()

    fun isEnabledHomeTip(): Boolean {
        return defaultPreference.getBoolean(
            "HomeTipGuide", getTipGuideDefaultValue()
        )
    }

    /**
     * Used only while the flag is unset, and all three checks must pass. For example, isOverBOS
     * true, no enrolled fingerprints and a non-zero biometric state give true, while any enrolled
     * fingerprint gives false.
     */
    private fun getTipGuideDefaultValue(): Boolean {
        if (!versionUtil.isOverBOS()) {
            return false
        }
        if (crossProfileCaller.getHasEnrolledFingerprints()) {
            return false
        }
        if (!isFingerPrintLockEnabled()) {
            return false
        }
        return true
    }

    // A non-zero state means fingerprint unlock is set for the current user
    private fun isFingerPrintLockEnabled(): Boolean {
        return lockPatternUtilsWrapper.getBiometricState(
            1,
            userHandleWrapper.semGetMyUserId()
        ) != 0
    }

    fun isTablet(): Boolean {
        return deviceUtil.isTablet()
    }

    fun onClickOk() {
        defaultPreference.setBoolean("HomeTipGuide", false)
        // This nested bundle travels under ":settings:show_fragment_args" and carries the fragment
        // key.
        val args = Bundle().apply {
            putString(
                ":settings:fragment_args_key",
                "key_fingerprint_menu"
            )
        }
        // The Intent instance comes from Koin, and its title resource is resolved against this
        // app's package name.
        val intent = get<Intent>().apply {
            action = "com.samsung.android.knox.intent.action.CHANGE_PASSWORD"
            putExtra(":settings:show_fragment_title_res_package_name", get<Context>().packageName)
            putExtra(":settings:show_fragment_title_resid", R.string.lock_type)
            putExtra(":settings:show_fragment_args", args)
        }
        // The popover bundle and the intent go out together in one Event.
        val bundle = popOverHelper.makePopoverBundle()
        intentEvent.k(Event(intent to bundle))
    }

    fun onClickNotNow() {
        defaultPreference.setBoolean("HomeTipGuide", false)
        dismissTip.k(Event(Unit))
    }
}
