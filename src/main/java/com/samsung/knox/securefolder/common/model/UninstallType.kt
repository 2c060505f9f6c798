/*
 * Enumerates five uninstall kinds, from none through folder, as plain constants.
 */
package com.samsung.knox.securefolder.common.model

enum class UninstallType {
    NONE,
    UNINSTALL,
    DISABLE,
    SYSTEM,
    FOLDER
}
