/*
 * Hands the settings-option lookup to an IKnoxContainerManager supplied by Koin, passing the
 * arguments through unchanged.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import com.samsung.android.knox.container.IKnoxContainerManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IKnoxContainerManagerWrapperImpl : IKnoxContainerManagerWrapper, KoinComponent {

    /**
     * Koin resolves this lazily, so a missing binding fails at the first call, not when the object
     * is constructed.
     */
    private val iKnoxContainerManager: IKnoxContainerManager by inject()

    override fun isSettingsOptionEnabledInternal(
        userId : Int,
        option : String,
        defaultValue : Boolean
    ) : Boolean =
        iKnoxContainerManager.isSettingsOptionEnabledInternal(userId, option, defaultValue)
}
