/*
 * Routes the user into intelligence settings, adding a service-settings step and an account
 * sign-in step when they are needed. The view observes the four LiveData fields, launches each
 * intent posted there, and passes activity results back through the two onActivityResult methods.
 * onCreate, called because this class is a lifecycle observer, chooses the first step. The AI info
 * confirmed flag, kept by intelligenceSettingsHelper, is set only once an account exists. After it
 * is set, later launches with an account go straight to global settings and finish.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.settings.helper.IntelligenceIntentHelper
import com.samsung.knox.securefolder.settings.helper.IntelligenceSettingsHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AdvancedIntelligenceActivityViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    private val TAG = "AdvancedIntelligenceActivityViewModel"

    private val history: History by inject(qualifier = named("applicationHistory"))
    private val context: Context by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val intelligenceSettingsHelper: IntelligenceSettingsHelper by inject()
    private val intelligenceIntentHelper: IntelligenceIntentHelper by inject()

    /**
     * Each screen action is posted wrapped in Event. Values are assigned through setValue, so the
     * methods that post them must run on the main thread.
     */
    val startActivity = MutableLiveData<Event<Intent>>()
    val startIntelligenceServiceSettings = MutableLiveData<Event<Intent>>()
    val startAddSamsungAccount = MutableLiveData<Event<Intent>>()
    val finish = MutableLiveData<Event<Unit>>()

    /**
     * Builds the sign-in popup intent on an Intent supplied by Koin, identifies this app by its
     * package name, and sets ADD_ACCOUNT mode.
     */
    private fun createIntentOnSignInSamsungAccount(): Intent {
        return get<Intent>().apply {
            action = "com.solvalor.action.samsungaccount.SIGNIN_POPUP"
            putExtra("client_id", "YOUR_CLIENT_ID")
            putExtra("mypackage", context.packageName)
            putExtra("OSP_VER", "OSP_02")
            putExtra("MODE", "ADD_ACCOUNT")
        }
    }

    /**
     * Runs after service settings return OK. With an account present, it confirms AI info and
     * jumps to global settings. Without one, it asks the view to launch sign-in, whose result
     * arrives in onActivityResultForSamsungAccount.
     */
    private fun startAddSamsungAccountWithAccountCount() {
        if (samsungAccountUtil.haveSamsungAccount()) {
            intelligenceSettingsHelper.activateAiInfoConfirmed()
            startIntelligenceGlobalSettings()
        } else {
            history.i(TAG, "startAddSamsungAccountWithAccountCount - startAddSamsungAccount")
            startAddSamsungAccount.value = Event(createIntentOnSignInSamsungAccount())
        }
    }

    private fun startIntelligenceGlobalSettings() {
        history.i(TAG, "startIntelligenceGlobalSettings")
        // The launch is posted before finish, so an active observer receives the intent first and
        // the screen closes afterwards.
        startActivity.value = Event(intelligenceIntentHelper.getIntelligenceGlobalSettingsIntent())
        finish.value = Event(Unit)
    }

    private fun startIntelligenceServiceSettings() {
        history.i(TAG, "startIntelligenceServiceSettings")
        startIntelligenceServiceSettings.value = Event(intelligenceIntentHelper.getIntelligenceServiceSettingsIntent())
    }

    /**
     * Reached only when an account is present. The confirmed flag decides whether the service
     * settings step can be skipped.
     */
    private fun startIntelligenceSettings() {
        history.i(TAG, "startIntelligenceSettings")
        if (intelligenceSettingsHelper.isActivatedAiInfoConfirmed()) {
            startIntelligenceGlobalSettings()
        } else {
            startIntelligenceServiceSettings()
        }
    }

    /**
     * Handles the sign-in popup result. OK confirms AI info and opens global settings, cancel
     * closes the screen, and any other code is only logged and leaves the screen open.
     */
    fun onActivityResultForSamsungAccount(resultCode: Int) {
        history.i(TAG, "onActivityResultForSamsungAccount - resultCode : $resultCode")
        when(resultCode) {
            RESULT_OK -> {
                intelligenceSettingsHelper.activateAiInfoConfirmed()
                startIntelligenceGlobalSettings()
            }
            RESULT_CANCELED -> {
                finish.value = Event(Unit)
            }
            else -> {
                history.e(TAG, "onActivityResultForSamsungAccount - execute else code")
            }
        }
    }

    /**
     * Handles the service settings result. OK continues to the account check, cancel closes the
     * screen, and other codes are only logged.
     */
    fun onActivityResultForSettings(resultCode: Int) {
        history.i(TAG, "onActivityResultForSettings - resultCode : $resultCode")
        when(resultCode) {
            RESULT_OK -> {
                startAddSamsungAccountWithAccountCount()
            }
            RESULT_CANCELED -> {
                finish.value = Event(Unit)
            }
            else -> {
                history.e(TAG, "onActivityResultForSettings - execute else code")
            }
        }
    }

    /**
     * Entry point. Without an account, service settings always come first, and their OK result
     * later leads to sign-in.
     */
    override fun onCreate(owner: LifecycleOwner) {
        if (samsungAccountUtil.haveSamsungAccount()) {
            startIntelligenceSettings()
        } else {
            startIntelligenceServiceSettings()
        }
    }
}
