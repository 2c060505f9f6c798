/*
 * Builds a helper that captures container creation parameters and keeps its own policy parser
 * instance.
 */
package com.samsung.knox.securefolder.provisioning.setup.model

import com.samsung.knox.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParserImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContainerCreationHelperImpl : ContainerCreationHelper, KoinComponent {
    /**
     * This must stay declared above the parameters field, since that field's initializer reads it
     * during construction.
     */
    private val containerCreationInfo: ContainerCreationInfo by inject()

    /**
     * Read once when the helper is constructed and can be null; later changes seen by the info
     * object are not picked up here.
     */
    private var containerCreationParams: SfwContainerCreationParams? = containerCreationInfo.getContainerCreationParams()

    private var policyParser : PolicyParserImpl = PolicyParserImpl()
}
