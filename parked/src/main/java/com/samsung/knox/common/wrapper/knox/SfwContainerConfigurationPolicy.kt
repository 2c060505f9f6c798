/*
 * Contract for container configuration switches, the auth-enforcement query and personal-home
 * shortcut removal, each reporting success as a Boolean.
 */
package com.samsung.knox.common.wrapper.knox

import android.os.Bundle

interface SfwContainerConfigurationPolicy {
    fun getEnforceAuthForContainer(): Boolean
    fun allowRemoteControl(state: Boolean): Boolean
    fun enableNFC(value: Boolean, bundle: Bundle?): Boolean
    fun enableExternalStorage(value: Boolean): Boolean
    fun setContactsSharingEnabled(enable: Boolean): Boolean
    fun deleteHomeShortcutFromPersonal(packageName: String, className: String): Boolean
}
