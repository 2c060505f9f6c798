/*
 * Asks the provider of another user profile to change a component's enabled state. It packs the
 * package name, class name and new state into a Bundle and sends them with ContentResolver.call.
 * Koin supplies the context and the history log lazily, so they are resolved on first use rather
 * than at construction.
 */
package com.samsung.knox.securefolder.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.CommonCrossProfileCaller
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class CommonCrossProfileCallerImpl : CommonCrossProfileCaller, KoinComponent {
    private val tag = "CommonCrossProfileCallerImpl"
    private val history: History by lazy { getKoin().get(named("applicationHistory")) }
    private val context: Context by lazy { getKoin().get() }

    /**
     * Returns the provider's reply, or null when the call throws IllegalArgumentException. That
     * exception is logged instead of thrown; any other exception still reaches the caller.
     */
    private fun call(uri: Uri, method: String, arg: String?, bundle: Bundle): Bundle? {
        return try {
            return context.contentResolver.call(uri, method, arg, bundle)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "call() - occur exception[${e.message}]")
            null
        }
    }

    override fun setComponentEnabledSetting(packageName: String, className: String, newState: Int, userId: Int) {
        history.d(tag, "setComponentEnabledSettings()  pkg : $packageName className : $className newState : $newState  userId : $userId")
        // Internal provider of the given user, reached across profiles
        val uri = Uri.parse("content://${userId}@${context.packageName}.internal.provider")
        // The Bundle comes from Koin, and the three keys below are the ones the receiving provider
        // method reads.
        val bundle: Bundle = get()
        bundle.run {
            putString("ComponentEnabledSettingPackageName", packageName)
            putString("ComponentEnabledSettingClassName", className)
            putInt("ComponentEnabledSettingNewState", newState)
        }
        // The reply is discarded, so a failed or rejected call shows up only in the history log.
        call(uri,
            "setComponentEnabledSettingMethod",
            null, bundle
        )
    }
}
