/*
 * Names the kinds of state change a StateEvent carries to its listeners.
 */
package com.samsung.knox.launcher.home.viewmodel.state

enum class StateAction {
    TouchDown,
    ShowQuickMenu,
    BounceStart,
    BounceEnd,
    DragStart,
    DragEnd,
    SelectionStart,
    SelectionEnd,
    SelectItem,
    UnSelectItem,
    SelectionItemMove,
    OpenFolder,
    BadgeStateChanged,
}
