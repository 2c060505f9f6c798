/*
 * Enumerates four debug screen categories: configuration, installation, logging and development.
 */
package com.samsung.knox.launcher.debugscreen.constant

enum class DebugScreenType {
    CONFIGURATION,
    INSTALLATION,
    LOGGING,
    DEVELOPMENT
}
