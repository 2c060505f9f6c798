/*
 * Enumerates the display kinds: phone, fold main, fold sub and tablet.
 */
package com.samsung.knox.securefolder.launcher.model

enum class DisplayType {
    PHONE,
    FOLD_MAIN,
    FOLD_SUB,
    TABLET
}
