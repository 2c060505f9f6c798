/*
 * Groups StateActions by the kind of receiver that should handle them, so a receiver runs its
 * handler only for events it cares about.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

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
            return listOf(
                StateAction.SelectionStart,
                StateAction.SelectionEnd
            )
        }
    };

    /**
     * Runs the block only when the event's action is in this provider's list. For example,
     * SelectItem runs for ItemViewActions but is skipped for RecyclerViewActions. getActions
     * builds a new list on every call.
     */
    fun processEvent(stateEvent: StateEvent, run: () -> Unit) {
        if (stateEvent.action in getActions()) {
            run()
        }
    }

    abstract fun getActions(): List<StateAction>
}
