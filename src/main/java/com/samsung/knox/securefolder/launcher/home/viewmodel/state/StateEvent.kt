/*
 * Event value passed from launcher states to listeners. It holds an action and, optionally, a
 * touch position, items, an intent and activity options.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import android.content.Intent
import android.graphics.PointF

import androidx.core.app.ActivityOptionsCompat

import com.samsung.knox.securefolder.common.model.Item

/**
 * Defaults stand for absent data: position (-1, -1), no items, a new Intent and basic options.
 */
class StateEvent(val action: StateAction,
                 val currentPosition: PointF = PointF(-1f, -1f),
                 val items: List<Item> = emptyList(),
                 val intent: Intent = Intent(),
                 val activityOptionsCompat: ActivityOptionsCompat = ActivityOptionsCompat.makeBasic()){
    /**
     * All five fields must match for two events to be equal; hashCode combines the same five
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is StateEvent) return false

        if (action != other.action) return false
        if (currentPosition != other.currentPosition) return false
        if (items != other.items) return false
        if (intent != other.intent) return false
        return activityOptionsCompat == other.activityOptionsCompat
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        // Each step multiplies by 31 before adding the next field's hash, so the field order
        // changes the result.
        result = 31 * result + currentPosition.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + intent.hashCode()
        result = 31 * result + activityOptionsCompat.hashCode()
        return result
    }

    /**
     * Leaves out the intent and options, and joins the items' simple strings one per line.
     */
    override fun toString(): String {
        return "StateEvent{" +
                "action[$action], " +
                "$currentPosition, " +
                "items{${items.joinToString("\n") { it.toSimpleString() }}" +
                "}}"
    }
}
