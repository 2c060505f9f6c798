/*
 * Registers the analytics status keys from SaStatus.keySet through the analytics util and, on
 * unregister, clears the injected analytics preference store; each action first writes a debug
 * line to the application history.
 */
package com.samsung.knox.securefolder.common.salogging

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SAStatusRegisterImpl : SAStatusRegister, KoinComponent {

    private val tag = "SAStatusRegisterImpl"

    private val history: History by inject(named("applicationHistory"))
    /**
     * This qualifier is the same preference name that SamsungAnalyticsUtilImpl passes when it
     * builds the setting-preference map.
     */
    private val dataPreference: Preference by inject(named("SamsungAnalyticsPrefData"))
    private val saUtil: SamsungAnalyticsUtil by inject()

    override fun registerSettingPref() {
        registerStatusKeys()
    }

    private fun registerStatusKeys() {
        history.d(tag, "Set Samsung Analytics Status Keys." )
        saUtil.registerSettingPref(SaStatus.keySet)
    }

    override fun unregister(){
        history.d(tag, "unregister: removing Samsung Analytics preferences" )
        dataPreference.clear()
    }

}
