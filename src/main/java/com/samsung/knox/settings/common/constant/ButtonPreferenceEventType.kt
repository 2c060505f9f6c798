/*
 * Keys for a button preference's event actions: a click on the preference itself or a click on its
 * button.
 */
package com.samsung.knox.settings.common.constant

enum class ButtonPreferenceEventType {
    ClickPreference,
    ClickButton,
}
