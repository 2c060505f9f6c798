/*
 * Empty marker interface, implemented by ContainerProxyWrapperImpl.
 */
package com.samsung.knox.common.wrapper.knox

interface ContainerProxyWrapper
