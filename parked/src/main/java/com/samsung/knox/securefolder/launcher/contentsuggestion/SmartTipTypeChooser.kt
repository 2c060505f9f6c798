/*
 * Contract for picking which smart tip, if any, to show next.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

interface SmartTipTypeChooser {
    fun getType(): SmartTipType
}
