/*
 * Builds the installation debug list: createDebugScreen wraps the given repository in a new
 * DebugDataListImpl and adds two boolean toggles, both added with false.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.constant.DebugScreenKey
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListFactory
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListImpl

import org.koin.core.component.KoinComponent

class Installation: DebugDataListFactory, KoinComponent {

    /**
     * The method returns a new list on each call, and nothing is cached in this factory.
     */
    override fun createDebugScreen(repository: DebugRepository): DebugDataList {
        return DebugDataListImpl(repository).apply {
            // This is a BOOLEAN_TYPE entry, so a tap must supply a Boolean. Otherwise the cast in
            // setValue throws ClassCastException before obneNo.update runs.
            add(
                DebugData(
                    key = DebugScreenKey.INSTALL_DEFAULT_APPS.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = false
                )
            )

            // Off by default. When set, onClick passes the key to obneNo.update like any
            // other toggle.
            add(
                DebugData(
                    key = DebugScreenKey.SKIP_SETTING_SAMSUNG_ACCOUNT.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = false
                )
            )
        }
    }

}
