/*
 * Three badge display states: off, a number, or a dot.
 */
package com.samsung.knox.securefolder.launcher.home.constant

enum class BadgeStateType {
    BadgeOff, BadgeNumber, BadgeDot
}
