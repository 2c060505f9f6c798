/*
 * Represents the folder-name editing state and returns the launcher to HomeIdle in three cases:
 * the FolderNameEditText loses focus, editing is reported ended, or a touch down is intercepted.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import android.view.MotionEvent
import android.view.View
import com.samsung.knox.securefolder.launcher.common.view.FolderNameEditText

internal class EditMode(
    override val launcherStateEventListener: LauncherStateEventListener
) : LauncherState() {
    override val type = LauncherStateType.EditMode

    private fun gotoHomeIdle() {
        launcherStateEventListener.stateChanged(LauncherStateType.HomeIdle)
    }

    private fun isFolderNameEditText(view: View): Boolean {
        return (view is FolderNameEditText)
    }

    override fun focusChanged(view: View, hasFocus: Boolean) {
        if (isFolderNameEditText(view)) {
            if (!hasFocus) {
                gotoHomeIdle()
            }
        }
    }

    override fun handleEditModeEnded() {
        gotoHomeIdle()
    }

    override fun handleInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        val result: Boolean

        // A down touch leaves edit mode and returns true so the gesture is intercepted; every
        // other action returns false and is the only kind that gets logged.
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                gotoHomeIdle()
                result = true
            }
            else -> {
                result = false
            }
        }

        if (!result) {
            loggingTouchEvent("handleInterceptTouchEvent() - action[${motionEvent.action}], position[${motionEvent.x}, ${motionEvent.y}], result[$result]")
        }

        return result
    }
}
