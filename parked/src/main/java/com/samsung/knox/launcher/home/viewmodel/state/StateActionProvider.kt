/*
 * Groups StateAction values by the receiver that handles them. A receiver wraps its handler in
 * processEvent so that it reacts only to actions in its group.
 */
package com.samsung.knox.launcher.home.viewmodel.state

enum class StateActionProvider {
    ItemViewActions {
        override fun getActions(): List<StateAction> {
            return listOf(
                StateAction.ShowQuickMenu,
                StateAction.BounceStart,
                StateAction.BounceEnd,
                StateAction.DragStart,
                StateAction.DragEnd,
                StateAction.SelectionStart,
                StateAction.SelectionEnd,
                StateAction.SelectItem,
                StateAction.UnSelectItem,
                StateAction.BadgeStateChanged
            )
        }
    },
    RecyclerViewActions {
        override fun getActions(): List<StateAction> {
            return listOf(StateAction.SelectionStart, StateAction.SelectionEnd)
        }
    };

    abstract fun getActions(): List<StateAction>

    /**
     * Runs run only when the event's action is in this group. For example, a SelectItem event runs
     * for ItemViewActions but is skipped by RecyclerViewActions. The list is rebuilt on every
     * call.
     */
    fun processEvent(stateEvent: StateEvent, run: () -> Unit) {
        if (getActions().contains(stateEvent.action)) {
            run()
        }
    }
}
