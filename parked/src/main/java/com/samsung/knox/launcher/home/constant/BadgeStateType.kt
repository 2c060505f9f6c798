/*
 * Three badge display states: none, a number, or a dot.
 */
package com.samsung.knox.launcher.home.constant

enum class BadgeStateType {
    BadgeOff,
    BadgeNumber,
    BadgeDot,
}
