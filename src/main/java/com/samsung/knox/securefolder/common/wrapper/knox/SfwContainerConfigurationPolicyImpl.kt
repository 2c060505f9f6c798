/*
 * Passes each call straight to the Knox ContainerConfigurationPolicy held in impl and adds no
 * checks or state. The container manager wrapper creates these objects over the policy of a single
 * container.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.os.Bundle
import com.samsung.android.knox.container.ContainerConfigurationPolicy

class SfwContainerConfigurationPolicyImpl (private val impl : ContainerConfigurationPolicy): SfwContainerConfigurationPolicy {

    override fun allowRemoteControl(state: Boolean): Boolean = impl.allowRemoteControl(state)
    /**
     * The bundle may be null and is passed to Knox as it is.
     */
    override fun enableNFC(value: Boolean, bundle: Bundle?): Boolean = impl.enableNFC(value, bundle)
    override fun enableExternalStorage(value: Boolean): Boolean = impl.enableExternalStorage(value)
    override fun getEnforceAuthForContainer(): Boolean = impl.getEnforceAuthForContainer()
    override fun setContactsSharingEnabled(enable: Boolean): Boolean = impl.setContactsSharingEnabled(enable)

    override fun deleteHomeShortcutFromPersonal(packageName: String, className: String): Boolean =
        impl.deleteHomeShortcutFromPersonal(packageName, className)
}
