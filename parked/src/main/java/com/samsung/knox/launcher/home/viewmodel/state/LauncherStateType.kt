/*
 * Lists the launcher states and maps each constant to its LauncherState through Koin. The lookup
 * uses the definition qualified by the constant itself and passes the listener as its parameter.
 */
package com.samsung.knox.launcher.home.viewmodel.state

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

enum class LauncherStateType :
    KoinComponent {

    HomeIdle,
    EditMode,
    QuickMenu,
    Drag,
    Selection;

    fun getLauncherState(launcherStateEventListener: LauncherStateEventListener): LauncherState {
        return get(
            qualifier = named(this),
            parameters = {
                parametersOf(launcherStateEventListener)
            }
        )
    }
}
