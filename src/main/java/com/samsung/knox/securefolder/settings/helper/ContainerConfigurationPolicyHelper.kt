/*
 * Declares a read-only flag for whether authentication is enforced for the container.
 */
package com.samsung.knox.securefolder.settings.helper

interface ContainerConfigurationPolicyHelper {

    val isEnforcedAuthForContainer: Boolean

}
