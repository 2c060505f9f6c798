/*
 * Names three quick menu actions: select, uninstall and add to home.
 */
package com.samsung.knox.securefolder.launcher.model

enum class QuickMenuType {
    SELECT, UNINSTALL, ADD_TO_HOME
}
