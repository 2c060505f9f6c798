/*
 * Asks the internal content provider in another user's profile to change a component's enabled
 * state. The request is first logged to the application history. It is then packed into a Bundle
 * obtained from Koin and sent through ContentResolver.call to a per-user authority. An
 * IllegalArgumentException from the call is logged and swallowed.
 */
package com.samsung.knox.common.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CommonCrossProfileCallerImpl: CommonCrossProfileCaller, KoinComponent {
    private val tag = CommonCrossProfileCallerImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val context: Context by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun setComponentEnabledSetting(
        packageName: String,
        className: String,
        newState: Int,
        userId: Int
    ) {
        history.d(
            tag,
            "setComponentEnabledSettings()  pkg : $packageName className : $className newState : $newState " +
                    " userId : $userId"
        )

        call(
            Uri.parse("content://$userId@${context.packageName}.internal.provider"),
            "setComponentEnabledSettingMethod",
            null,
            get<Bundle>().apply {
                putString("ComponentEnabledSettingPackageName", packageName)
                putString("ComponentEnabledSettingClassName", className)
                putInt("ComponentEnabledSettingNewState", newState)
            }
        )
    }

    private fun call(
        uri: Uri,
        arg1: String,
        args: String?,
        bundle: Bundle?
    ): Bundle? =
        try {
            context.contentResolver.call(
                uri, arg1, args, bundle
            )
        } catch (e: IllegalArgumentException) {
            history.d(tag, "call() - occur exception[${e.message}]")
            // Failures yield null instead of propagating, but other exception types still escape.
            null
        }
}
