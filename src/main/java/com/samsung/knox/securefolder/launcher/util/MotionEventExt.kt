/*
 * Helpers that tell mouse input and secondary-button presses apart.
 */
package com.samsung.knox.securefolder.launcher.util

import android.view.MotionEvent

fun MotionEvent.isToolTypeMouse(pointerIndex: Int): Boolean =
    getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_MOUSE

/**
 * Compares the whole button state, so a secondary press combined with any other button gives
 * false.
 */
fun MotionEvent.isButtonSecondary(): Boolean =
    buttonState == MotionEvent.BUTTON_SECONDARY
