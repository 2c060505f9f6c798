/*
 * Declares the Koin-based implementation of SwitchProfileUtil, which holds a provisioning history
 * logger and a container proxy wrapper, both resolved lazily on first access.
 */
package com.samsung.knox.common.util

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.knox.ContainerProxyWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class SwitchProfileUtilImpl : SwitchProfileUtil, KoinComponent {
    private val tag = SwitchProfileUtilImpl::class.java.simpleName

    //--------------- dependencies
    private val history: History by lazy { get(named("provisioningHistory")) }
    private val containerProxyWrapper: ContainerProxyWrapper by lazy { get() }

    companion object
}
