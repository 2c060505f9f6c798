package com.samsung.knox.securefolder.provider.callhelper

import android.os.Bundle

/**
 * Interface for ContentProvider to receive a call from other process directly
 *
 */
interface ProviderCallHelper {
    /**
     * Allows clients to receive any result, given a method and some arguments.
     *
     * @param methodName method to invoke.
     * @param arg String parameter sent with call.
     * @param bundleArg Bundle parameter sent with call.
     *
     * @return Bundle returned from call.
     */
    fun call(methodName: String, arg: String, bundleArg: Bundle):Bundle?
}
