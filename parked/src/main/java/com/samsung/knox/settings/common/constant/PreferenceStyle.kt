/*
 * Five preference styles, used by connectors as Koin qualifiers for picking implementations.
 */
package com.samsung.knox.settings.common.constant

enum class PreferenceStyle {
    Normal,
    Switch,
    List,
    Category,
    Screen,
}
