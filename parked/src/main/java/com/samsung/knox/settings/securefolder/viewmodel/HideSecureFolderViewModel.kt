/*
 * Handles the hide action for the current user. A click records a history entry and an analytics
 * event, and may set a hide tile state. It then asks the user manager to turn on quiet mode for
 * this process's own user, off the main thread. Collaborators are pulled lazily from the global
 * Koin root scope, so Koin must be started before any member is used.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.util.ui.ThemeUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.util.TileStateUtil
import com.samsung.knox.settings.securefolder.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class HideSecureFolderViewModel : ViewModel(), KoinComponent {
    private val tag = "HideSecureFolderViewModel"

    /**
     * Each collaborator is resolved once, on first use. SYNCHRONIZED makes a first access racing
     * between the main thread and the default dispatcher yield a single instance.
     */
    private val history by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<History>(named("applicationHistory"), null)
    }
    private val userManagerWrapper: UserManagerWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<UserManagerWrapper>(null, null)
    }
    private val userHandleWrapper: UserHandleWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<UserHandleWrapper>(null, null)
    }
    private val dispatcherProvider: DispatcherProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<DispatcherProvider>(null, null)
    }
    private val crossProfileCaller: CrossProfileCaller by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<CrossProfileCaller>(null, null)
    }
    private val saLogging: SALogging by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<SALogging>(null, null)
    }
    private val versionUtil: VersionUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<VersionUtil>(null, null)
    }
    private val tileStateUtil: TileStateUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().rootScope.get<TileStateUtil>(null, null)
    }

    private suspend fun requestQuietModeEnabled(): Boolean {
        // Runs the user-manager request on the default dispatcher, so the main thread that
        // viewModelScope launches on is not held. The Boolean result is returned unchanged after
        // logging.
        return withContext(dispatcherProvider.default) {
            userManagerWrapper.requestQuietModeEnabled(true, userHandleWrapper.myUserHandle).also {
                if (it) {
                    // The encryption hook runs only on success, and before the success is
                    // recorded.
                    showLockToast()
                    history.i(tag, "requestQuietModeEnabled() - Success!!")
                } else {
                    history.e(tag, "requestQuietModeEnabled() - Fail!!!!!")
                }
            }
        }
    }

    private fun showLockToast() {
        crossProfileCaller.encryption()
    }

    fun clickHideSecureFolder() {
        history.d(tag, "clickHide()")
        saLogging.insertEventLog("200", "2014", "Button")

        // The tile hide state is written synchronously before the coroutine starts, so it stays
        // set even if the quiet-mode request later fails.
        if (versionUtil.isOverBOS()) {
            tileStateUtil.setHideState(1)
        }

        // The coroutine is tied to viewModelScope and is cancelled when the ViewModel is cleared.
        // Its returned Boolean is ignored here.
        viewModelScope.launch {
            requestQuietModeEnabled()
        }
    }

    /**
     * Routes every lazy lookup above through the process-wide Koin instance. GlobalContext.get()
     * throws if Koin was not started.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    fun getThemeResource(): Int {
        // ThemeUtil is looked up on each call instead of held in a field. The ColorPalette style
        // is chosen only when the light window attribute is needed.
        if (getKoin().rootScope.get<ThemeUtil>(null, null).needWindowLightAttribute()) {
            return R.style.DescriptionActivityStyle_ColorPalette
        }
        return R.style.DescriptionActivityStyle
    }

    companion object
}
