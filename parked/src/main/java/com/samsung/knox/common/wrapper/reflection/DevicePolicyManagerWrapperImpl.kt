/*
 * Implements the empty interface and holds a DevicePolicyManager reference that Koin injects on
 * first access.
 */
package com.samsung.knox.common.wrapper.reflection

import android.app.admin.DevicePolicyManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DevicePolicyManagerWrapperImpl : DevicePolicyManagerWrapper, KoinComponent {
    private val devicePolicyManager by inject<DevicePolicyManager>()
}
