/*
 * Declares per-container configuration switches (remote control, NFC, external storage and
 * contacts sharing), a query for enforced authentication and removal of a personal home shortcut.
 * Each returns a Boolean result.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.os.Bundle

interface SfwContainerConfigurationPolicy {

    fun allowRemoteControl(state: Boolean): Boolean
    fun enableNFC(value: Boolean, bundle: Bundle?): Boolean
    fun enableExternalStorage(value: Boolean): Boolean
    fun getEnforceAuthForContainer(): Boolean
    fun setContactsSharingEnabled(enable: Boolean): Boolean
    fun deleteHomeShortcutFromPersonal(packageName: String, className: String): Boolean
}
