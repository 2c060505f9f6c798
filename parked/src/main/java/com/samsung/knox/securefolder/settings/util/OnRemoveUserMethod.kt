/*
 * Handles a content-provider call by logging the argument, clearing the "user_id" entry in the
 * injected account preference and returning an empty Bundle.
 */
package com.samsung.knox.securefolder.settings.util

import android.os.Bundle
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OnRemoveUserMethod : ContentProviderCallMethod, KoinComponent {

    private val tag: String = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val samsungAccountPreference: Preference by inject(named("samsungAccount"))

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call($arg)")
        // The key is overwritten with an empty string rather than removed, so later reads of
        // "user_id" return an empty value.
        samsungAccountPreference.setStringImmediately("user_id", "")
        return Bundle()
    }

}
