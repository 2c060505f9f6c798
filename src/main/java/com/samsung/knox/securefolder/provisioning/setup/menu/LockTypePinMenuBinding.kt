/*
 * Adapts the PIN screen's view binding to LockTypeMenuBinding by returning its divider button
 * layout, so portrait menu code can serve this screen.
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout
import com.samsung.knox.securefolder.provisioning.databinding.FragmentLockTypePinBinding

data class LockTypePinMenuBinding(private val binding: FragmentLockTypePinBinding): LockTypeMenuBinding {
    override fun getDividerButtonLayout(): DividerButtonLayout? {
        return binding.dividerButtonLayout
    }
}
