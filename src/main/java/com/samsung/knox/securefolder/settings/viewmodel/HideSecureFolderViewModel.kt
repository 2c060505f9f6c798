/*
 * Hides the Secure Folder on a button click: the handler logs the click, sets the tile hide state,
 * then launches a coroutine on the ViewModel scope that asks the user manager to turn on quiet
 * mode for the current user. On success it makes the cross-profile encryption call and logs an
 * info entry. On failure it logs an error. Dependencies come lazily from Koin, with history taken
 * from the "applicationHistory" qualifier.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.TileStateHelper
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideSecureFolderViewModel : ViewModel(), KoinComponent {
    companion object {}

    private val history: History by inject(named("applicationHistory"))

    private val tag: String = "HideSecureFolderViewModel"

    private val userManagerWrapper: UserManagerWrapper by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    private val crossProfileCaller: CrossProfileCaller by inject()

    private val saLogging: SALogging by inject()

    private val tileStateUtil: TileStateHelper by inject()

    /**
     * Runs on the default dispatcher so the user-manager call stays off the main thread. It yields
     * true only when quiet mode is granted for the handle from getMyUserHandle(), but the caller
     * ignores that result.
     */
    private suspend fun requestQuietModeEnabled() = withContext(dispatcherProvider.default) {
        if (userManagerWrapper.requestQuietModeEnabled(true, userHandleWrapper.getMyUserHandle())) {
            showLockToast()
            history.i(tag, "requestQuietModeEnabled() - Success!!")
            true
        } else {
            history.e(tag, "requestQuietModeEnabled() - Fail!!!!!")
            false
        }
    }

    private fun showLockToast() {
        crossProfileCaller.encryption()
    }

    fun clickHideSecureFolder() {
        history.d(tag, "clickHide()")
        saLogging.insertEventLog("200", "SFE2014", "Button")
        // The hide state is set to 1 before the quiet-mode request starts, so it stays set even if
        // that request later fails.
        tileStateUtil.setHideState(1)
        viewModelScope.launch {
            requestQuietModeEnabled()
        }
    }
}
