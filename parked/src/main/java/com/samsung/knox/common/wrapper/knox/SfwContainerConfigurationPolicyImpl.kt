/*
 * Adapts a platform ContainerConfigurationPolicy to SfwContainerConfigurationPolicy. Every method
 * forwards to the wrapped impl with its arguments unchanged and returns its Boolean result. That
 * makes the policy replaceable behind the interface, for example by SfwKnoxContainerManager
 * implementations.
 */
package com.samsung.knox.common.wrapper.knox

import android.os.Bundle

import com.samsung.android.knox.container.ContainerConfigurationPolicy

class SfwContainerConfigurationPolicyImpl(private val impl: ContainerConfigurationPolicy) :
    SfwContainerConfigurationPolicy {
    override fun getEnforceAuthForContainer(): Boolean {
        // Exposes the platform's enforceAuthForContainer property as a function call.
        return impl.enforceAuthForContainer
    }

    override fun allowRemoteControl(state: Boolean): Boolean {
        return impl.allowRemoteControl(state)
    }

    override fun enableNFC(value: Boolean, bundle: Bundle?): Boolean {
        return impl.enableNFC(value, bundle)
    }

    override fun enableExternalStorage(value: Boolean): Boolean {
        return impl.enableExternalStorage(value)
    }

    override fun setContactsSharingEnabled(enable: Boolean): Boolean {
        return impl.setContactsSharingEnabled(enable)
    }

    override fun deleteHomeShortcutFromPersonal(packageName: String, className: String): Boolean {
        return impl.deleteHomeShortcutFromPersonal(packageName, className)
    }
}
