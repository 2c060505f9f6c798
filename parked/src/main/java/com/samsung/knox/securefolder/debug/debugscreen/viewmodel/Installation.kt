/*
 * Creates the installation debug list as a DebugDataListImpl over the given repository, holding
 * two boolean switches.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugScreenKey
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository
import org.koin.core.component.KoinComponent

class Installation: DebugDataListFactory, KoinComponent {

    override fun createDebugScreen(repository: DebugRepository): DebugDataList {
        return DebugDataListImpl(repository).apply {
            // Both switches here are passed false, and INSTALL_DEFAULT_APPS is added before
            // SKIP_SETTING_SAMSUNG_ACCOUNT.
            add(
                DebugData(
                    DebugScreenKey.INSTALL_DEFAULT_APPS.key,
                    DebugDataType.BOOLEAN_TYPE,
                    false
                )
            )
            add(
                DebugData(
                    DebugScreenKey.SKIP_SETTING_SAMSUNG_ACCOUNT.key,
                    DebugDataType.BOOLEAN_TYPE,
                    false
                )
            )
        }
    }
}
