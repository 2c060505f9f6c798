/*
 * Names the kinds of state events that StateEvent carries and StateActionProvider filters by
 * receiver.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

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
    BadgeStateChanged
}
