/*
 * Implements ContainerProxyWrapper with no members and an empty companion object.
 */
package com.samsung.knox.common.wrapper.knox

class ContainerProxyWrapperImpl: ContainerProxyWrapper {

    companion object {
    }
}
