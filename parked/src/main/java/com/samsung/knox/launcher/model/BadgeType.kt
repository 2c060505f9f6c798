/*
 * Badge display styles, either a numeric count or a plain dot.
 */
package com.samsung.knox.launcher.model

enum class BadgeType {
    BADGE_NUMBER,
    BADGE_DOT
}
