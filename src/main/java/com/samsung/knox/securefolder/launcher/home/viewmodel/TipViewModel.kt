/*
 * Decides whether the home fingerprint tip is shown and handles its two buttons. The stored
 * "HomeTipGuide" flag decides, and until it is written its default comes from fingerprint
 * enrollment. Both buttons store false in that flag. "Not now" posts dismissTip, while "OK" posts
 * a change-password settings intent aimed at the fingerprint menu, together with popover options.
 * The view observes both LiveData fields and acts on them; this class starts no activity itself.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.FingerPrintManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.launcher.home.helper.menu.PopOverHelper
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TipViewModel : ViewModelBase() {
    private val defaultPreference: Preference by inject(named("com.samsung.knox.securefolder_preferences"))
    private val popOverHelper: PopOverHelper by inject()
    private val deviceUtil: DeviceHelper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val fingerPrintManagerWrapper: FingerPrintManagerWrapper by inject()

    val dismissTip = MutableLiveData<Event<Unit>>()
    /**
     * Pairs the settings intent with the ActivityOptions from PopOverHelper, which may be null.
     */
    val intentEvent = MutableLiveData<Event<Pair<Intent, ActivityOptions?>>>()

    private val mainUserId: Int by lazy {
        get<UserManagerWrapper>().mainUserId
    }

    private fun getTipGuideDefaultValue(): Boolean {
        // True only when the main user has fingerprints and this user has none. For example, main
        // enrolled and this user not gives true; both enrolled gives false; neither enrolled gives
        // false.
        val value = (!isFingerprintEnrolledForSecureFolder()) && isFingerprintEnrolledForMainUser()
        history.d(tag, "getTipGuideDefaultValue() - return [" + value + "]")
        return value
    }

    private fun isFingerprintEnrolledForMainUser(): Boolean {
        val value = fingerPrintManagerWrapper.hasEnrolledFingerprints(mainUserId)
        history.d(tag, "isFingerprintEnrolledForMainUser() - return [" + value + "]")
        return value
    }

    private fun isFingerprintEnrolledForSecureFolder(): Boolean {
        // Queries the user id this code runs as, in contrast with the main-user query above.
        val value = fingerPrintManagerWrapper.hasEnrolledFingerprints(userHandleWrapper.semGetMyUserId())
        history.d(tag, "isFingerprintEnrolledForSecureFolder() - return [" + value + "]")
        return value
    }

    fun isEnabledHomeTip(): Boolean {
        // The default is recomputed on every call but only matters until a button stores false;
        // after that the stored value always wins.
        val value = defaultPreference.getBoolean("HomeTipGuide", getTipGuideDefaultValue())
        history.d(tag, "isEnabledHomeTip() - return [" + value + "]")
        return value
    }

    fun isTablet() = deviceUtil.isTablet()

    fun onClickNotNow() {
        // Nothing in this class writes true back, so once either button is pressed the tip stays
        // off.
        defaultPreference.setBoolean("HomeTipGuide", false)
        dismissTip.value = Event(Unit)
    }

    fun onClickOk() {
        defaultPreference.setBoolean("HomeTipGuide", false)

        val fragArgs = Bundle().apply {
            // Passed to settings inside ":settings:show_fragment_args" to name the fingerprint
            // menu entry.
            putString(":settings:fragment_args_key", "key_fingerprint_menu")
        }

        val intent = get<Intent>().apply {
            action = "com.samsung.android.knox.intent.action.CHANGE_PASSWORD"
            putExtra(
                ":settings:show_fragment_title_res_package_name",
                get<Context>().packageName
            )
            putExtra(
                ":settings:show_fragment_title_resid",
                R.string.lock_type
            )
            putExtra(":settings:show_fragment_args", fragArgs)
        }

        // Setting LiveData.value must happen on the main thread, so both click handlers must be
        // called from it.
        Pair(
            intent,
            popOverHelper.makePopoverBundle()
        ).also { request ->
            intentEvent.value = Event(request)
        }
    }
}
