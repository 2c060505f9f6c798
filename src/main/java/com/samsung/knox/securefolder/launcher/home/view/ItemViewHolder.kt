/*
 * Shows one launcher grid item (icon, label, badge, checkbox and drag outline) and redraws it when
 * LauncherStateViewModel broadcasts state events. onCreateViewHolder must run first: it registers
 * the holder for ItemViewActions and sends touch, click and long click on the app layout to the
 * view model. onBindViewHolder then stores the item and its id. isMyEvent compares that id against
 * each event's item list, so most actions change only the holders whose item is named. The
 * optional views are inflated from stubs on first use, and badge visibility comes from the view
 * model's BadgeStateType together with a positive badgeCount.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.getBadgeText
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.isOrientationPortrait
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.ItemViewBinding
import com.samsung.knox.securefolder.launcher.home.constant.BadgeStateType
import com.samsung.knox.securefolder.launcher.home.helper.drag.DragEventLogger
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateAction
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateActionProvider
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent
import com.samsung.knox.securefolder.launcher.util.IconDrawableCache
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

abstract class ItemViewHolder(
    itemView: View,
    val launcherStateViewModel: LauncherStateViewModel
) : RecyclerView.ViewHolder(itemView), KoinComponent, LauncherEventListener,
    View.OnTouchListener {
    /**
     * Uses the simple name of the concrete subclass, not of ItemViewHolder.
     */
    val tag: String = this::class.java.simpleName
    /**
     * The listeners set in onCreateViewHolder read this field when an event fires, so they always
     * act on the item bound at that moment.
     */
    var item: Item = Item()
        private set

    // -1 until the holder is bound to an item
    var itemId: Int = -1
        private set

    val dragEventLogger: DragEventLogger by inject()
    val folderHandler: FolderHandler by inject()
    private val iconDrawableCache: IconDrawableCache by inject()

    /**
     * requireViewById throws if the view has no R.id.app_layout child.
     */
    val itemViewBinding: ItemViewBinding by lazy { ItemViewBinding.bind(itemView.requireViewById(R.id.app_layout)) }

    /**
     * A ViewStub can be inflated only once; lazy makes the first read of each property inflate its
     * stub, and every later read reuses that view.
     */
    private val appOutline: View by lazy { itemViewBinding.stubAppOutline.inflate() ?: throw IllegalStateException("Can't inflate 'appOutLine'") }
    private val badgeNumber: AppCompatTextView by lazy { itemViewBinding.stubBadgeNumber.inflate() as AppCompatTextView }
    private val badgeDot: View by lazy { itemViewBinding.stubBadgeDot.inflate() }
    private val appCheckBox: AppCompatCheckBox by lazy { itemViewBinding.stubAppCheckBox.inflate() as AppCompatCheckBox }

    /**
     * Any action without a branch here throws, so the action set registered in onCreateViewHolder
     * may only contain the handled actions.
     */
    override fun stateEvent(event: StateEvent) {
        when (event.action) {
            StateAction.SelectionStart -> selectionStart(event.items)
            StateAction.SelectionEnd -> selectionEnd()
            StateAction.SelectItem -> selectItem(event.items)
            StateAction.UnSelectItem -> unselectItem(event.items)
            StateAction.BounceStart -> startBounceAnimation(event.items)
            StateAction.BounceEnd -> clearBounceAnimation(event.items)
            StateAction.DragStart -> dragStart(event.items)
            StateAction.DragEnd -> dragEnd(event.items)
            StateAction.ShowQuickMenu -> showQuickMenu(event.items)
            StateAction.BadgeStateChanged -> updateBadge()
            else -> throw IllegalArgumentException("stateEvent don't support action[${event.action}]!")
        }
    }

    private fun selectionStart(eventItems: List<Item>) {
        // The checkbox appears on every holder; only holders named in the event start out checked.
        appCheckBox.visibility = View.VISIBLE

        if (isMyEvent(eventItems)) {
            // The model flag is set as well, so a later onBindViewHolder during selection restores
            // the check through updateCheckBoxTintColor.
            item.isChecked = true
            appCheckBox.isChecked = true
        }

        hideBadge()
    }

    private fun selectionEnd() {
        appCheckBox.visibility = View.GONE
        appCheckBox.isChecked = false

        updateBadge(false)
    }

    private fun selectItem(eventItems: List<Item>) {
        if (!(isMyEvent(eventItems))) {
            return
        }

        appCheckBox.isChecked = true
    }

    private fun unselectItem(eventItems: List<Item>) {
        if (!(isMyEvent(eventItems))) {
            return
        }

        appCheckBox.isChecked = false
    }

    private fun startBounceAnimation(eventItems: List<Item>) {
        if (!(isMyEvent(eventItems))) {
            return
        }

        // Vertical travel is 15 px in portrait and 7 px otherwise: 300 ms down, reversed 300 ms
        // up, repeating until clearBounceAnimation.
        val bounding = get<ConfigurationWrapper>().isOrientationPortrait.let {
            if (it) 15f else 7f
        }

        val animation = TranslateAnimation(
            0f, 0f, 0f, bounding
        )
        animation.duration = 300
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        itemView.startAnimation(animation)
    }

    private fun clearBounceAnimation(eventItems: List<Item>) {
        if (!(isMyEvent(eventItems))) {
            return
        }

        // Stops the infinite bounce; the badge was not hidden by the bounce, but it is
        // re-evaluated here with checkState false.
        itemView.clearAnimation()
        updateBadge(false)
    }

    /**
     * Open for subclasses; overrides that skip the isMyEvent check would react to drags of other
     * items.
     */
    open fun dragStart(items: List<Item>) {
        if (!(isMyEvent(items))) {
            return
        }

        changeItemToDragMode()
    }

    open fun dragEnd(items: List<Item>) {
        if (!(isMyEvent(items))) {
            return
        }

        resetDragMode()
    }

    private fun showQuickMenu(eventItems: List<Item>) {
        if (!(isMyEvent(eventItems))) {
            return
        }

        hideBadge()
    }

    /**
     * Linear scan that returns false on an empty list; an unbound holder (id -1) matches only an
     * item whose id is also -1.
     */
    fun isMyEvent(items: List<Item>): Boolean {
        if (items.isEmpty()) {
            return false
        }

        items.forEach {
            if (it.id == itemId) {
                return true
            }
        }

        return false
    }

    open suspend fun onBindViewHolder(item: Item) {
        this.item = item
        itemViewBinding.appIcon.setImageDrawable(iconDrawableCache.getOrPut(item))
        // This runs before itemId is updated, so updateCheckBoxTintColor still sees the previous
        // id, and it skips the check animation only on the very first bind.
        if (launcherStateViewModel.isSelection()) {
            updateCheckBoxTintColor(item.isChecked)
        }
        itemId = item.id

        // The text is set before updateBadge decides whether the number view is shown.
        setBadgeNumber(item)
        updateBadge()
        // Must follow the itemId assignment, because isDraggingItem is queried with itemId.
        updateItemLayout()

        itemViewBinding.appLabel.text = item.label
    }

    private fun updateItemLayout() {
        // A recycled holder may be rebound to the item being dragged, so drag mode comes from view
        // model state, not from what this holder showed before.
        if (launcherStateViewModel.isDraggingItem(itemId)) {
            changeItemToDragMode()
        } else {
            resetDragMode()
        }
    }

    private fun changeItemToDragMode() {
        // INVISIBLE keeps the icon and label in the layout, so the cell keeps its size while only
        // the outline is visible.
        appOutline.visibility = View.VISIBLE
        itemViewBinding.appIcon.visibility = View.INVISIBLE
        itemViewBinding.appLabel.visibility = View.INVISIBLE
    }

    private fun resetDragMode() {
        appOutline.visibility = View.GONE
        itemViewBinding.appIcon.visibility = View.VISIBLE
        itemViewBinding.appLabel.visibility = View.VISIBLE
        updateBadge(false)
    }

    open fun onCreateViewHolder() {
        launcherStateViewModel.registerLauncherEventListener(
            StateActionProvider.ItemViewActions,
            this@ItemViewHolder
        )

        with(itemViewBinding.appLayout) {
            // If onTouchItem returns true, the touch is consumed, and the click and long-click
            // listeners below may not run.
            setOnTouchListener(this@ItemViewHolder)

            setOnClickListener {
                launcherStateViewModel.onClickItem(it, item)
            }
            setOnLongClickListener {
                launcherStateViewModel.onLongClickItem(it, item)
            }
        }
    }

    private fun updateCheckBoxTintColor(isItemChecked: Boolean) {
        appCheckBox.isChecked = isItemChecked
        // Not bound yet: show the checked state without animating
        if (itemId == -1) {
            appCheckBox.jumpDrawablesToCurrentState()
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return launcherStateViewModel.onTouchItem(view, event, item)
    }

    private fun hideBadge() {
        setBadgeNumberVisible(false)
        setBadgeDotVisible(false)
    }

    private fun updateBadge(
        checkState: Boolean = true
    ) {
        // For example, BadgeNumber with badgeCount 0 hides both views, while BadgeDot with
        // badgeCount 3 shows only the dot.
        when (launcherStateViewModel.getBadgeStateType(item, checkState)) {
            BadgeStateType.BadgeOff -> {
                setBadgeNumberVisible(false)
                setBadgeDotVisible(false)
            }

            BadgeStateType.BadgeNumber -> {
                setBadgeNumberVisible(item.badgeCount > 0)
                setBadgeDotVisible(false)
            }

            BadgeStateType.BadgeDot -> {
                setBadgeNumberVisible(false)
                setBadgeDotVisible(item.badgeCount > 0)
            }
        }
    }

    private fun setBadgeNumber(item: Item) {
        // The text is set even while the number view is hidden; visibility is controlled
        // separately by updateBadge.
        badgeNumber.text = item.getBadgeText()
    }

    private fun setBadgeNumberVisible(visible: Boolean) {
        badgeNumber.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setBadgeDotVisible(visible: Boolean) {
        badgeDot.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
