/*
 * Lists the kinds of widget a settings entry can be shown as.
 */
package com.samsung.knox.securefolder.settings.constant

enum class PreferenceStyle {
    Normal,
    Switch,
    List,
    Category,
    Screen
}
