/*
 * Checks whether the secondary button alone is pressed, and whether a given pointer comes from a
 * mouse.
 */
package com.samsung.knox.launcher.util.ext

import android.view.MotionEvent

fun MotionEvent.isButtonSecondary() = buttonState == MotionEvent.BUTTON_SECONDARY
fun MotionEvent.isToolTypeMouse(pointerIndex: Int) = getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_MOUSE
