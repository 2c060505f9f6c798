/*
 * Four debug categories, named like the four lists the debug activity shows.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.constant

enum class DebugScreenType {
    CONFIGURATION,
    INSTALLATION,
    LOGGING,
    DEVELOPMENT
}
