/*
 * Adapts the pattern screen's view binding to LockTypeMenuBinding by returning its divider button
 * layout, so portrait menu code can serve this screen.
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout
import com.samsung.knox.securefolder.provisioning.databinding.FragmentLockTypePatternBinding

data class LockTypePatternMenuBinding(private val binding: FragmentLockTypePatternBinding): LockTypeMenuBinding {
    override fun getDividerButtonLayout(): DividerButtonLayout? {
        return binding.dividerButtonLayout
    }
}
