/*
 * Returns System.currentTimeMillis directly, so the value follows any change to the device clock.
 */
package com.samsung.knox.securefolder.common.wrapper.java

class SystemWrapperImpl : SystemWrapper {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
