/*
 * Handles the call made when a user is removed by clearing the stored Samsung account user_id,
 * resetting the provisioning setup flags and then resetting the Secure Folder hide state in the
 * background. The preference writes run on the caller's thread before the coroutine is launched,
 * so they are done by the time call returns. The hide-state reset is launched on the injected
 * "global" scope and is not awaited, so the empty Bundle goes back to the caller before that write
 * finishes. Any failure in that reset is only logged.
 */
package com.samsung.knox.securefolder.provisioning.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.TileStateHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.provisioning.helper.ProvisioningPreferenceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OnRemoveUserMethod: ContentProviderCallMethod, KoinComponent {

    private val tag = OnRemoveUserMethod::class.java.simpleName

    private val coroutineScope : CoroutineScope by inject<CoroutineScope>(named("global"))
    private val dispatcherProvider : DispatcherProvider by inject()

    private val history : History by  inject<History>(named("applicationHistory"))
    private val samsungAccountPreference : Preference by inject<Preference>(named("samsungAccount"))
    private val lockStatePreference : Preference by inject<Preference>(named("behavior_on_lock_state"))
    private val provisioningPreferenceHelper : ProvisioningPreferenceHelper by  inject<ProvisioningPreferenceHelper>()
    private val tileStateUtil : TileStateHelper by inject<TileStateHelper>()

    /**
     * Switches to the IO dispatcher for the tile-state write, and catches every Exception so that
     * a failure is logged to history and never propagates into the shared global scope.
     */
    private suspend fun resetHideFlag() = withContext(dispatcherProvider.io) {
        try {
            tileStateUtil.setHideState(SecureFolderVisibleStatus.Hide.value, true)
            history.i(tag, "resetHideFlag() - success")
        } catch (e: Exception) {
            history.e(tag, "resetHideFlag() - exception[${e.message}]")
        }
    }

    /**
     * Sets three flags to false: the lock-type-setup-finished flag, the
     * shown-reset-Samsung-account-dialog flag and behavior_on_lock_state.
     */
    private fun resetProvisioningSetupStatus() {
        provisioningPreferenceHelper.setLockTypeSetupFinished(false)
        provisioningPreferenceHelper.setShownResetSamsungAccDialog(false)
        lockStatePreference.setBoolean("behavior_on_lock_state", false)
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call($arg)")
        // Overwrites user_id with an empty string before the other resets run.
        samsungAccountPreference.setStringImmediately("user_id", "")
        resetProvisioningSetupStatus()
        // Fire-and-forget: call cannot report whether the hide reset succeeded.
        coroutineScope.launch {
            resetHideFlag()
        }
        return Bundle()
    }
}
