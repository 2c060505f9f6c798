/*
 * Values an Item's uninstallType can hold; every new Item starts at NONE.
 */
package com.samsung.knox.common.model

enum class UninstallType {
    NONE,
    UNINSTALL,
    DISABLE,
    SYSTEM,
    FOLDER
}
