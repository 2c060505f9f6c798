/*
 * Shows or hides the grid dot overlay by adding or removing the single dot decoration instance
 * held by the given view.
 */
package com.samsung.knox.launcher.view

fun updateGridDotDecoration(recyclerView: LauncherRecyclerView, visibility: Boolean) {
    if (visibility) {
        recyclerView.addItemDecoration(recyclerView.getGridDotDecoration())
    } else {
        recyclerView.removeItemDecoration(recyclerView.getGridDotDecoration())
    }
}
