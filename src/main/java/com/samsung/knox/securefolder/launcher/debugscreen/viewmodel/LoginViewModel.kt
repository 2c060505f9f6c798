/*
 * Guards a debug screen behind a developer code. loginDeveloperCode compares the submitted text
 * with a key decoded from a Base64 constant and, on a match, starts DebugScreenActivity for the
 * current user through ContextWrapper. All dependencies come from Koin lazily, on first use. A
 * failed start is logged to the launcher history rather than thrown, and every submission sets
 * loginEventDeliveryFlag to true.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import java.util.Base64

class LoginViewModel : ViewModel(), KoinComponent {
  // Logging
  private val tag = "LoginViewModel"

  private val history: History by lazy {
    getKoin().get<History>(named("launcherHistory"))
  }

  // context
  private val context: Context by lazy {
    getKoin().get<Context>()
  }

  private val contextWrapper: ContextWrapper by lazy {
    getKoin().get<ContextWrapper>()
  }

  private val userId: Int by lazy {
    getKoin().get<UserHandleWrapper>().semGetMyUserId()
  }

  /**
   * Set to true once a developer code has been submitted : [Boolean]
   */
  val loginEventDeliveryFlag = MutableLiveData<Boolean>(false)

  // Login (Internal function)
  private fun debugScreenIntent(): Intent {
    return getKoin().get<Intent>().apply {
      // The component is named by class within this app's own package, so the target activity must
      // live under that package name.
      setClassName(
        context.packageName,
        "com.samsung.knox.securefolder.launcher.debugscreen.view.DebugScreenActivity")
    }
  }

  private fun decodingDeveloperKey(): String {
    return String(
      Base64.getDecoder().decode("YjJiMTIzIQ=="),
      Charsets.UTF_8
    )
  }

  private fun startActivityAsUser(intent: Intent, userId: Int) {
    try {
      // Passes null as the options argument; any exception is caught and recorded together with
      // the intent and user id.
      contextWrapper.startActivityAsUser(context, intent, null, userId)
    } catch (e: Exception) {
      history.e(
        tag,
        "startActivityAsUser() - occur exception[${e.message}], intent[${intent}], userId[$userId]"
      )
    }
  }


  private fun startDebugScreen() {
    startActivityAsUser(debugScreenIntent(), userId)
  }

  fun loginDeveloperCode(developerCode: String) {
    // This is exact, case-sensitive string equality, and the key is decoded again on each call.
    if (developerCode == decodingDeveloperKey()) {
      startDebugScreen()
    }
    // Set regardless of whether the code matched
    loginEventDeliveryFlag.value = true
  }
}
