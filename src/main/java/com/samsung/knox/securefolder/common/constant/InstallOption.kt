/*
 * Maps each install option to the integer value it carries.
 */
package com.samsung.knox.securefolder.common.constant

enum class InstallOption(val value: Int) {
    UNINSTALL(0),
    DISABLE(1),
    NOT_DISABLE(2)
}
