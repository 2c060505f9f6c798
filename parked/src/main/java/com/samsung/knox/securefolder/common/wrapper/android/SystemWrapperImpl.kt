/*
 * Supplies the time by delegating directly to System.currentTimeMillis.
 */
package com.samsung.knox.securefolder.common.wrapper.android

class SystemWrapperImpl : SystemWrapper {
    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
