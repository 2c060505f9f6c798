/*
 * Groups a screen's child connectors and fans both calls out to them in list order. attachToParent
 * attaches each child to the same group, and update updates each child.
 */
package com.samsung.knox.securefolder.settings.preference.connector

import android.content.Context
import androidx.preference.PreferenceGroup
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class PreferenceScreenConnectorImpl(private val preferenceScreenData: PreferenceScreenData) :
    PreferenceConnector, KoinComponent {

    /**
     * Copied once on first use, so attach and update act on the same connector objects even if
     * childPreferences resolves new ones on each read; later changes in the data are not seen.
     */
    private val childPreferenceList by lazy {
        mutableListOf<PreferenceConnector>().apply {
            addAll(preferenceScreenData.childPreferences)
        }
    }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        childPreferenceList.forEach {
            it.attachToParent(context, preferenceGroup)
        }
    }

    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()

    override fun update() {
        childPreferenceList.forEach {
            it.update()
        }
    }
}
