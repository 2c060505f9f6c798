/*
 * Returns the tip type code that the manager switches on to choose a tip.
 */
package com.samsung.knox.securefolder.launcher.aiSuggestion

fun interface SmartTipTypeChooser {
    fun getType(): Int
}
