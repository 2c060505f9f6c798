/*
 * Gives menu handlers the divider button layout of a lock type screen, or null.
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout

interface LockTypeMenuBinding {
    fun getDividerButtonLayout(): DividerButtonLayout?
}
