/*
 * Declares an empty contract for container creation helpers, with no members.
 */
package com.samsung.knox.securefolder.provisioning.setup.model

interface ContainerCreationHelper {
}
