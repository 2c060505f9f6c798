/*
 * Keeps a button's label in step with a NestedScrollView and decides what a press of that button
 * does. The listeners set by initLayout recompute the label after every scroll, layout change or
 * app bar offset change. canMoveNext either moves the content on and returns false, or returns
 * true so the caller can proceed. Each has a plain overload that uses only the scroll position,
 * and an overload that also handles an expanded app bar and a bottom layout.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.widget.NestedScrollView

import com.google.android.material.appbar.AppBarLayout
import com.samsung.knox.securefolder.provisioning.R

fun NestedScrollView.initLayout(
    continueButton: Button,
    buttonType: String,
    bottomLayout: View,
    collapseAppBar: () -> Unit,
    isAppBarExpanded: () -> Boolean,
    appBarLayout: AppBarLayout?
) {
    // Shared refresh of the button text for scroll, layout and app bar offset changes
    val update = { updateContinueText(continueButton, buttonType, bottomLayout, isAppBarExpanded) }
    setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ -> update() })
    addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> update() }
    // With a null appBarLayout, only scroll and layout changes refresh the label.
    appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, _ -> update() })
}

fun NestedScrollView.canMoveNext(): Boolean {
    return if (canScrollVertically(1)) {
        // Scrolls one viewport height; false tells the caller the press was used for scrolling.
        smoothScrollBy(0, height)
        false
    } else {
        true
    }
}

fun NestedScrollView.initLayout(continueButton: Button, buttonType: String) {
    setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
        updateContinueText(continueButton, buttonType)
    })

    addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        updateContinueText(continueButton, buttonType)
    }
}

fun NestedScrollView.canMoveNext(
    bottomLayout: View,
    collapseAppBar: () -> Unit,
    isAppBarExpanded: () -> Boolean
): Boolean {
    val canScroll = canScrollVertically(1)
    val overlap = isLastChildOverlappingBottom(bottomLayout, isAppBarExpanded)

    // Example: the app bar is expanded and nothing is left to scroll, but the last content view
    // overlaps the bottom layout. The first press collapses the bar and returns false. On the next
    // press the overlap check sees a collapsed bar, so the function returns true.
    if (isAppBarExpanded() && (canScroll || overlap)) {
        collapseAppBar()
        return false
    }

    return if (canScroll) {
        smoothScrollBy(0, height)
        false
    } else {
        true
    }
}

fun NestedScrollView.updateContinueText(
    continueButton: Button,
    buttonType: String
) {
    continueButton.text = getContinueText(context, canScrollVertically(1), buttonType)
}

private fun NestedScrollView.updateContinueText(
    continueButton: Button,
    buttonType: String,
    bottomLayout: View,
    isAppBarExpanded: () -> Boolean
) {
    val canScroll = canScrollVertically(1) || isLastChildOverlappingBottom(bottomLayout, isAppBarExpanded)
    val text = getContinueText(context, canScroll, buttonType)
    continueButton.text = text
}

/**
 * The "more" label wins whenever scrolling is possible, whatever the button type.
 */
private fun getContinueText(context: Context, canScroll: Boolean, buttonType: String): String {
    return if (canScroll) {
        context.getString(R.string.provisioning_button_more)
    } else {
        // Any unrecognised buttonType gets the same text as "continue".
        when (buttonType) {
            "next" -> context.getString(R.string.next)
            "done" -> context.getString(R.string.done)
            "continue" -> context.getString(R.string.welcome_continue_text)
            else -> context.getString(R.string.welcome_continue_text)
        }
    }
}

private fun NestedScrollView.isLastChildOverlappingBottom(
    bottomLayout: View,
    isAppBarExpanded: () -> Boolean
): Boolean {
    // A collapsed app bar never counts as overlap, so the collapsed state depends only on the
    // scroll position.
    if (!isAppBarExpanded()) return false

    if (childCount == 0) return false

    val firstChild = getChildAt(0)
    // Checks the last view inside the scroll view's single container, or the child itself if it
    // holds no children.
    val lastChild = if (firstChild is ViewGroup && firstChild.childCount > 0) {
        firstChild.getChildAt(firstChild.childCount - 1)
    } else {
        firstChild
    }

    val lastChildRect = Rect()
    val bottomLayoutRect = Rect()
    // If either view has no on-screen area, no overlap is reported.
    if (!lastChild.getGlobalVisibleRect(lastChildRect)) return false
    if (!bottomLayout.getGlobalVisibleRect(bottomLayoutRect)) return false

    return Rect.intersects(lastChildRect, bottomLayoutRect)
}
