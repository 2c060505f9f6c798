package com.samsung.knox.securefolder.common.room

/**
 * Bits of Item.flags that the ItemDao queries test. HIDE marks an item the user hid from the
 * home screen.
 */
object ItemFlag {
    const val HIDE = 1
}
