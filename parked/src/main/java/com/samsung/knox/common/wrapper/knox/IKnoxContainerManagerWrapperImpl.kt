/*
 * Forwards the per-user settings-option query to an IKnoxContainerManager that Koin resolves on
 * first use. The defaultValue argument is passed through unchanged.
 */
package com.samsung.knox.common.wrapper.knox

import com.samsung.android.knox.container.IKnoxContainerManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IKnoxContainerManagerWrapperImpl: IKnoxContainerManagerWrapper, KoinComponent {

    private val iKnoxContainerManager: IKnoxContainerManager by inject()

    override fun isSettingsOptionEnabledInternal(userId: Int, option: String, defaultValue: Boolean):Boolean {
        return iKnoxContainerManager.isSettingsOptionEnabledInternal(userId, option, defaultValue)
    }
}
