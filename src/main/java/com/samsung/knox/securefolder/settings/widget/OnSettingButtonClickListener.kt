/*
 * Callback for a tap on a GearPreference's settings button; GearPreference passes itself as the
 * argument.
 */
package com.samsung.knox.securefolder.settings.widget

interface OnSettingButtonClickListener {

    fun onSettingButtonClick(preference: GearPreference?)
}
