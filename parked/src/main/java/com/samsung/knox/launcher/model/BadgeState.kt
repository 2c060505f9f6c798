/*
 * Two-valued switch for whether a badge is hidden or shown.
 */
package com.samsung.knox.launcher.model

enum class BadgeState {
    BADGE_OFF,
    BADGE_ON
}
