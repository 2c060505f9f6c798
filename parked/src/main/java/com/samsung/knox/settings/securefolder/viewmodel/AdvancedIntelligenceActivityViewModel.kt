/*
 * Chooses which settings screen to open when the activity is created, and tells the activity what
 * to do through LiveData fields holding Event-wrapped intents or a finish signal. onCreate runs
 * only if this object is added as an observer of the activity's lifecycle. It routes on two
 * checks: whether an account exists, and whether AI info was already confirmed. Results from the
 * launched screens come back through the two onActivityResult methods. These either go on to the
 * global settings, request the account sign-in popup, or finish. Confirmation is recorded through
 * activateAiInfoConfirmed only once an account exists or has just been added.
 */
package com.samsung.knox.settings.securefolder.viewmodel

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
import com.samsung.knox.settings.securefolder.helper.IntelligenceIntentHelper
import com.samsung.knox.settings.securefolder.helper.IntelligenceSettingsHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AdvancedIntelligenceActivityViewModel:
    ViewModel(),
    KoinComponent,
    DefaultLifecycleObserver {

    private val tag = "AdvancedIntelligenceActivityViewModel"

    private val history: History by inject(named("applicationHistory"))

    private val context: Context by inject()

    private val samsungAccountUtil: SamsungAccountUtil by inject()

    private val intelligenceSettingsHelper: IntelligenceSettingsHelper by inject()

    private val intelligenceIntentHelper: IntelligenceIntentHelper by inject()

    /**
     * These fields are set with value, which LiveData only allows on the main thread, so the
     * methods below must be called from it.
     */
    val startActivity: MutableLiveData<Event<Intent>> = MutableLiveData()

    val startIntelligenceServiceSettings: MutableLiveData<Event<Intent>> = MutableLiveData()

    val startAddSamsungAccount: MutableLiveData<Event<Intent>> = MutableLiveData()

    val finish: MutableLiveData<Event<Unit>> = MutableLiveData()

    override fun getKoin(): Koin = GlobalContext.get()

    private fun startIntelligenceServiceSettings() {
        history.i(tag, "startIntelligenceServiceSettings")
        startIntelligenceServiceSettings.value = Event(intelligenceIntentHelper.getIntelligenceServiceSettingsIntent())
    }

    private fun startIntelligenceGlobalSettings() {
        history.i(tag, "startIntelligenceGlobalSettings")
        startActivity.value = Event(intelligenceIntentHelper.getIntelligenceGlobalSettingsIntent())
        // Finish is signalled right after the launch request, so the activity closes as the global
        // settings screen starts.
        finish.value = Event(Unit)
    }

    /**
     * If an account exists, AI info is marked confirmed and the global settings open. Otherwise
     * the activity is asked to show the sign-in popup, whose result comes back in
     * onActivityResultForSamsungAccount.
     */
    private fun startAddSamsungAccountWithAccountCount() {
        if (samsungAccountUtil.haveSamsungAccount()) {
            intelligenceSettingsHelper.activateAiInfoConfirmed()
            startIntelligenceGlobalSettings()
        } else {
            history.i(tag, "startAddSamsungAccountWithAccountCount - startAddSamsungAccount")
            startAddSamsungAccount.value = Event(createIntentOnSignInSamsungAccount())
        }
    }

    private fun createIntentOnSignInSamsungAccount() : Intent {
        // A new Intent is obtained from Koin, and its action and extras are then filled in here.
        return get<Intent>().apply {
            action = "com.solvalor.action.samsungaccount.SIGNIN_POPUP"
            putExtra("client_id", "YOUR_CLIENT_ID")
            putExtra("mypackage", context.packageName)
            putExtra("OSP_VER", "OSP_02")
            putExtra("MODE", "ADD_ACCOUNT")
        }
    }

    private fun startIntelligenceSettings() {
        history.i(tag, "startIntelligenceSettings")
        // When confirmation is already recorded, the service settings screen is skipped and the
        // global settings open directly.
        if (intelligenceSettingsHelper.isActivatedAiInfoConfirmed()) {
            startIntelligenceGlobalSettings()
        } else {
            startIntelligenceServiceSettings()
        }
    }

    /**
     * Without an account, the service settings screen is always shown first; its result then
     * arrives in onActivityResultForSettings.
     */
    override fun onCreate(owner: LifecycleOwner) {
        if (samsungAccountUtil.haveSamsungAccount()) {
            startIntelligenceSettings()
        } else {
            startIntelligenceServiceSettings()
        }
    }

    /**
     * RESULT_OK goes on to the account check and RESULT_CANCELED finishes. Any other code is only
     * logged, which leaves the activity open with no new event.
     */
    fun onActivityResultForSettings(resultCode: Int) {
        history.i(tag, "onActivityResultForSettings - resultCode : $resultCode")
        when(resultCode) {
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

    /**
     * RESULT_OK here means an account was added, so confirmation is recorded before the global
     * settings open; RESULT_CANCELED finishes.
     */
    fun onActivityResultForSamsungAccount(resultCode: Int) {
        history.i(tag, "onActivityResultForSamsungAccount - resultCode : $resultCode")
        when(resultCode) {
            Activity.RESULT_OK -> {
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
}
