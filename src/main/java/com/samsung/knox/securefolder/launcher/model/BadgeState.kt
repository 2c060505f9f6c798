/*
 * Enumerates whether a badge is switched off or on.
 */
package com.samsung.knox.securefolder.launcher.model

enum class BadgeState {
    BADGE_OFF,
    BADGE_ON
}
