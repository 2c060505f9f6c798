/*
 * Switches profiles by sending a switch-profile command to a container proxy class looked up by
 * name at runtime. The target user id goes in the extras under the user handle key.
 */
package com.samsung.knox.securefolder.common.util

import android.os.Bundle

class SwitchProfileUtilImpl : SwitchProfileUtil {
    private val containerProxyCls = "com.samsung.android.knox.ContainerProxy"

    private val COMMAND_SWITCH_PROFILE = "knox.container.proxy.COMMAND_SWITCH_PROFILE"

    // Calls ContainerProxy.sendCommand through reflection
    fun sendCommand(command: String, extras: Bundle): Bundle {
        // invoke gets null as receiver, so sendCommand has to be static on that class.
        return Class.forName(containerProxyCls).getMethod(
            "sendCommand",
            String::class.java, Bundle::class.java
        ).invoke(null, command, extras) as Bundle
    }

    @Suppress("TooGenericExceptionCaught")
    override fun switchToProfile(userId: Int) {
        try {
            val extras = Bundle()
            extras.putInt("android.intent.extra.user_handle", userId)
            sendCommand(COMMAND_SWITCH_PROFILE, extras)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
