/*
 * Each constant also names the Koin definition that holds that button's preference data.
 */
package com.samsung.knox.settings.securefolder.constant.preference

enum class ButtonPreferenceType {
    Autofill
}
