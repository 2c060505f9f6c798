/*
 * Carries one StateAction from a launcher state to its listener, with an optional position, items,
 * intent and activity options. Each field defaults when the action doesn't need it.
 */
package com.samsung.knox.launcher.home.viewmodel.state

import android.content.Intent
import android.graphics.PointF
import androidx.core.app.ActivityOptionsCompat
import com.samsung.knox.common.model.Item

class StateEvent(
    val action: StateAction,
    val currentPosition: PointF = PointF(-1f, -1f),
    val items: List<Item> = listOf(),
    val intent: Intent = Intent(),
    val activityOptionsCompat: ActivityOptionsCompat = ActivityOptionsCompat.makeBasic()
) {

    /**
     * Compares all five fields in order and stops at the first mismatch. It returns early for the
     * same instance or for a non-StateEvent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StateEvent) return false

        if (action != other.action) return false
        if (currentPosition != other.currentPosition) return false
        if (items != other.items) return false
        if (intent != other.intent) return false
        if (activityOptionsCompat != other.activityOptionsCompat) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, with multiplier 31, so equal events hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + currentPosition.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + intent.hashCode()
        result = 31 * result + activityOptionsCompat.hashCode()
        return result
    }

    /**
     * Leaves out the intent and activity options. Items are joined with newlines inside
     * items{...}.
     */
    override fun toString(): String {
        val itemString = items.joinToString("\n") { it.toSimpleString() }

        return "StateEvent{action[$action]," +
                " $currentPosition, " +
                "items{$itemString}}"
    }
}
