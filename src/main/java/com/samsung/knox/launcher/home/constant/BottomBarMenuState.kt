/*
 * Four bottom bar menu states, from all disabled to uninstall.
 */
package com.samsung.knox.launcher.home.constant

enum class BottomBarMenuState {
    AllMenuDisable, CanNotDisable, Disable, Uninstall;
}
