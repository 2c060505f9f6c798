/*
 * Creates the development debug list as a DebugDataListImpl over the given repository. It holds
 * three boolean switches and one integer choice, added in this order.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.constant.SamsungCloudServerUrl
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugScreenKey
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository

class Development: DebugDataListFactory {

    override fun createDebugScreen(repository: DebugRepository): DebugDataList {
        return DebugDataListImpl(repository).apply {
            add(
                DebugData(
                    DebugScreenKey.ENABLE_REMOTE_CONTENT_RESULT_VIEW.key,
                    DebugDataType.BOOLEAN_TYPE,
                    false
                )
            )
            add(
                DebugData(
                    DebugScreenKey.ENABLE_CLOUD_BACKUP_ALL_DEVICES.key,
                    DebugDataType.BOOLEAN_TYPE,
                    false
                )
            )
            // The only non-boolean entry here: its int is the ordinal of
            // SamsungCloudServerUrl.CountryCode, passed with the list from
            // SamsungCloudServerUrl.toArrayList() as a fourth argument.
            add(
                DebugData(
                    DebugScreenKey.SAMSUNG_CLOUD_SERVER_URL.key,
                    DebugDataType.INT_TYPE,
                    SamsungCloudServerUrl.CountryCode.ordinal,
                    SamsungCloudServerUrl.toArrayList()
                )
            )
            // The only entry in this list given true; the other two switches get false.
            add(
                DebugData(
                    DebugScreenKey.USE_SHORTCUT_MANAGER.key,
                    DebugDataType.BOOLEAN_TYPE,
                    true
                )
            )
        }
    }
}
