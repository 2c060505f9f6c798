/*
 * Subclasses supply only timeoutKey and a title. This class reads the current timeout to decide
 * whether the entry is checked, and when the entry's event runs it writes timeoutKey through the
 * timeout helper.
 */
package com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.settings.helper.AutoLockTimeoutHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.ListPreferenceItemData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

abstract class BaseAutoLockListPreferenceItemData : ListPreferenceItemData, KoinComponent {

    private val autoLockTimeoutHelper: AutoLockTimeoutHelper by inject()
    abstract val timeoutKey: Int

    /**
     * Being a getter, each read builds a new EventAction; start ignores its context and bundle.
     */
    override val eventAction: EventAction get() = object :
        EventAction {
        override fun start(context: Context, bundle: Bundle) {
            autoLockTimeoutHelper.changeTimeout(timeoutKey)
        }

    }

    /**
     * Injected helpers resolve from the global Koin instance, so it must be started before first
     * use.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Entries with distinct keys mean at most one shows as checked.
     */
    override val isChecked: Boolean get() = autoLockTimeoutHelper.getCurrentTimeout() == timeoutKey

    override val isVisible: Boolean get() = super.isVisible
}
