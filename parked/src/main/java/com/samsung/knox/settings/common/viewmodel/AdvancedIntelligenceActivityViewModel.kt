/*
 * Decides, when its lifecycle owner is created, which settings screen to show, and routes the
 * results of the screens it asks for. It never starts activities itself: it posts Event-wrapped
 * intents on startActivity, startIntelligenceServiceSettings and startAddSamsungAccount, and
 * Event(Unit) on finish, for the owner to act on. The path runs from onCreate to the service
 * settings screen, whose result goes to onActivityResultForSettings, then to sign-in if no account
 * exists, whose result goes to onActivityResultForSamsungAccount. Both handlers end in the global
 * settings screen or finish. The owner must register this object as a lifecycle observer and
 * forward each result to its matching method.
 */
package com.samsung.knox.settings.common.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.common.util.Event
import com.samsung.knox.settings.common.helper.IntelligenceIntentHelper
import com.samsung.knox.settings.common.helper.IntelligenceSettingsHelper

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AdvancedIntelligenceActivityViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {
    private val tag: String = AdvancedIntelligenceActivityViewModel::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val intelligenceSettingsHelper: IntelligenceSettingsHelper by inject()
    private val intelligenceIntentHelper: IntelligenceIntentHelper by inject()

    val startActivity = MutableLiveData<Event<Intent>>()
    val startIntelligenceServiceSettings = MutableLiveData<Event<Intent>>()
    val startAddSamsungAccount = MutableLiveData<Event<Intent>>()
    val finish = MutableLiveData<Event<Unit>>()

    /**
     * Global settings open directly only when an account exists and the confirmation flag is
     * already set. Without an account, or without the flag, the service settings screen comes
     * first.
     */
    override fun onCreate(owner: LifecycleOwner) {
        if (samsungAccountUtil.haveSamsungAccount()) {
            startIntelligenceSettings()
        } else {
            startIntelligenceServiceSettings()
        }
    }

    private fun startIntelligenceSettings() {
        history.i(tag, "startIntelligenceSettings")

        // In this class the flag is set only after an account check or a sign-in has succeeded in
        // a result handler.
        val isActivatedAiInfoConfirmedOnce = intelligenceSettingsHelper.isActivatedAiInfoConfirmed()
        if (!isActivatedAiInfoConfirmedOnce) {
            startIntelligenceServiceSettings()
        } else {
            startIntelligenceGlobalSettings()
        }
    }

    private fun startIntelligenceServiceSettings() {
        history.i(tag, "startIntelligenceServiceSettings")

        startIntelligenceServiceSettings.value = Event(intelligenceIntentHelper.getIntelligenceServiceSettingsIntent())
    }

    private fun startIntelligenceGlobalSettings() {
        history.i(tag, "startIntelligenceGlobalSettings")

        // Setting value requires the main thread. The intent is posted before finish, so the owner
        // gets the screen to launch before it is told to close.
        startActivity.value = Event(intelligenceIntentHelper.getIntelligenceGlobalSettingsIntent())
        finish.value = Event(Unit)
    }

    fun onActivityResultForSettings(resultCode: Int) {
        history.i(tag, "onActivityResultForSettings - resultCode : $resultCode")
        // An unexpected code such as RESULT_FIRST_USER (1) is only logged. Nothing is posted, so
        // the owner stays open.
        when (resultCode) {
            Activity.RESULT_OK -> {
                startAddSamsungAccountWithAccountCount()
            }
            Activity.RESULT_CANCELED -> {
                finish.value = Event(Unit)
            }
            else -> {
                history.e(tag, "onActivityResultForSettings - execute else code")
            }
        }
    }

    private fun startAddSamsungAccountWithAccountCount() {
        // An account may have been added while the settings screen was open. In that case sign-in
        // is skipped and the flag is recorded at once.
        if (samsungAccountUtil.haveSamsungAccount()) {
            intelligenceSettingsHelper.activateAiInfoConfirmed()
            startIntelligenceGlobalSettings()
        } else {
            history.i(tag, "startAddSamsungAccountWithAccountCount - startAddSamsungAccount")

            startAddSamsungAccount.value = Event(createIntentOnSignInSamsungAccount())
        }
    }

    fun onActivityResultForSamsungAccount(resultCode: Int) {
        history.i(tag, "onActivityResultForSamsungAccount - resultCode : $resultCode")
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Recording the flag here means a later onCreate that finds an account skips the
                // service settings screen.
                intelligenceSettingsHelper.activateAiInfoConfirmed()
                startIntelligenceGlobalSettings()
            }
            Activity.RESULT_CANCELED -> {
                finish.value = Event(Unit)
            }
            else -> {
                history.e(tag, "onActivityResultForSamsungAccount - execute else code")
            }
        }
    }

    private fun createIntentOnSignInSamsungAccount(): Intent {
        // The base Intent comes from the Koin container. Only the action and extras are set here,
        // and mypackage carries this app's package name.
        return getKoin().get<Intent>().apply {
            action = "com.solvalor.action.samsungaccount.SIGNIN_POPUP"
            putExtra("client_id",
                "YOUR_SAMSUNG_ACCOUNT_CLIENT_ID"
            )
            putExtra("mypackage", context.packageName)
            putExtra("OSP_VER", "OSP_02")
            putExtra("MODE", "ADD_ACCOUNT")
        }
    }

    /**
     * Every inject above is lazy and resolves from the globally started Koin, so Koin must be
     * started before a property is first read.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
