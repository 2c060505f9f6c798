/*
 * Forwards to System.currentTimeMillis, which returns epoch milliseconds.
 */
package com.samsung.knox.common.wrapper.java

class SystemWrapperImpl : SystemWrapper {
    override fun currentTimeMillis() = System.currentTimeMillis()
}
