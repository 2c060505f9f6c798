/*
 * Four debug screen categories, declared as plain constants with no attached data.
 */
package com.samsung.knox.securefolder.debug.debugscreen.constant

enum class DebugScreenType {
    CONFIGURATION,
    INSTALLATION,
    LOGGING,
    DEVELOPMENT
}
