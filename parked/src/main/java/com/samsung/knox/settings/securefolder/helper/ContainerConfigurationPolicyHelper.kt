/*
 * Declares a boolean telling whether authentication is enforced for the container.
 */
package com.samsung.knox.settings.securefolder.helper

interface ContainerConfigurationPolicyHelper {
    val isEnforcedAuthForContainer: Boolean
}
