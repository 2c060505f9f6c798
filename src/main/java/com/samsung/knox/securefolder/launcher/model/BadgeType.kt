/*
 * Enumerates two badge styles: a number or a dot.
 */
package com.samsung.knox.securefolder.launcher.model

enum class BadgeType {
    BADGE_NUMBER,
    BADGE_DOT
}
