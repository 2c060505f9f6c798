/*
 * Three event action kinds; no behavior is attached to them here.
 */
package com.samsung.knox.settings.common.constant

enum class EventActionType {
    StartActivity,
    UpdateData,
    EmptyEvent,
}
