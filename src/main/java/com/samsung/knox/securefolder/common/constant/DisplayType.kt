package com.samsung.knox.securefolder.common.constant

/**
 * Display form factors of the device.
 */
enum class DisplayType {
    /**
     * Declaration order fixes ordinal values, so reordering changes ordinal().
     */
    Phone,
    FoldMain,
    FoldSub,
    Tablet
}
