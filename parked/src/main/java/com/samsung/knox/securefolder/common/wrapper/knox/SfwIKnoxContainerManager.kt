/*
 * Declares one boolean query so callers depend on this interface rather than on the container
 * service.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

interface SfwIKnoxContainerManager {

    fun isCallerToShowEnabled(): Boolean
}
