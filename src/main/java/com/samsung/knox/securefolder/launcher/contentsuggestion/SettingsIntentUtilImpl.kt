/*
 * Empty Koin component implementing the memberless interface; it holds no state.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

import org.koin.core.component.KoinComponent

internal class SettingsIntentUtilImpl : KoinComponent, SettingsIntentUtil {
}
