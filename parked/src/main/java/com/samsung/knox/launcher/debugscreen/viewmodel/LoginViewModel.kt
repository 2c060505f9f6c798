/*
 * Checks a developer code typed on a login screen and, when it matches, opens this app's
 * DebugScreenActivity for the current user. All dependencies come lazily from the global Koin
 * container, so none is resolved until first used. loginDeveloperCode drives the flow: it compares
 * the code, may launch the activity through startActivityAsUser, which logs failures instead of
 * throwing them, and then raises loginEventDeliveryFlag.
 */
package com.samsung.knox.launcher.debugscreen.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import java.util.Base64
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class LoginViewModel : ViewModel(), KoinComponent {
    private val tag = LoginViewModel::class.java.simpleName
    /**
     * Resolved only the first time a launch fails, since logging is its sole use here.
     */
    private val history: History by lazy {
        getKoin().get(named("launcherHistory"))
    }
    private val context: Context by lazy {
        getKoin().get()
    }
    private val contextWrapper: ContextWrapper by lazy {
        getKoin().get()
    }
    /**
     * Looked up once and cached, so every later launch reuses the first user id.
     */
    private val userId: Int by lazy {
        getKoin().get<UserHandleWrapper>().semGetMyUserId()
    }
    /**
     * Becomes true after each attempt, matched or not; LiveData still notifies observers when the
     * same value is set again.
     */
    val loginEventDeliveryFlag: MutableLiveData<Boolean> = MutableLiveData(false)

    private fun debugScreenIntent(): Intent =
        getKoin().get<Intent>().apply {
            setClassName(
                context.packageName,
                "com.samsung.knox.launcher.debugscreen.view.DebugScreenActivity"
            )
        }

    // The developer code is stored Base64-encoded.
    private fun decodingDeveloperKey(): String =
        Base64.getDecoder().decode("YjJiMTIzIQ==").decodeToString()

    private fun startActivityAsUser(intent: Intent, userId: Int) {
        try {
            // Any exception is caught and logged with the intent and user id, so a failed launch
            // never reaches loginDeveloperCode.
            contextWrapper.startActivityAsUser(context, intent, null, userId)
        } catch (e: Exception) {
            history.e(
                tag,
                "startActivityAsUser() - occur exception[${e.message}], " +
                    "intent[$intent], userId[$userId]"
            )
        }
    }

    private fun startDebugScreen() {
        startActivityAsUser(debugScreenIntent(), userId)
    }

    override fun getKoin(): Koin {
        // Returns the process-wide Koin instance, which Koin requires to be started before any
        // lazy property above is read.
        return GlobalContext.get()
    }

    /**
     * Must run on the main thread because it sets the LiveData value directly; the comparison is
     * exact and case-sensitive.
     */
    fun loginDeveloperCode(developerCode: String) {
        if (developerCode == decodingDeveloperKey()) {
            startDebugScreen()
        }
        loginEventDeliveryFlag.value = true
    }
}
