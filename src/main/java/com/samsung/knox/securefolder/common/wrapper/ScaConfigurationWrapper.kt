/*
 * Declares creation of a ScaConfiguration for an application id.
 */
package com.samsung.knox.securefolder.common.wrapper

import scaconfig.ScaConfiguration

interface ScaConfigurationWrapper {
    fun createScaConfiguration(appId: String): ScaConfiguration
}
