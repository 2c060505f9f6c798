/*
 * Builds the quick-menu popup card: a row holding one view per MenuItemType, a title with detail
 * and folder-rename icons, and optional up or down pointer arrows. Construction inflates the
 * layout, creates and caches every menu item view, sizes the card against the window width, and
 * picks a blurred or transparent background. Callers then pass an Item to setItem, which fills the
 * title, registers the rename observer, hands the item to the activity-scoped
 * PopupLayoutViewModel, and shows only the item types that MenuItemsHelper returns. Clicks and
 * title focus loss go to that view model, and the rename observer is removed on detach.
 */
package com.samsung.knox.launcher.quickmenu.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.SemBlurInfo
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.card.MaterialCardView
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.util.desktop.DesktopModeChecker
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.QuickMenuItemBinding
import com.samsung.knox.launcher.databinding.QuickMenuLayoutBinding
import com.samsung.knox.launcher.quickmenu.helper.MenuItemsHelper
import com.samsung.knox.launcher.quickmenu.interfaces.OnCompleteListener
import com.samsung.knox.launcher.quickmenu.type.MenuItemType
import com.samsung.knox.launcher.quickmenu.type.PopupArrowType
import com.samsung.knox.launcher.quickmenu.viewmodel.PopupLayoutViewModel
import com.samsung.knox.launcher.util.WindowManagerHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class PopupLayout(context: Context) : LinearLayout(context), KoinComponent {

    private val tag = PopupLayout::class.java.simpleName

    /**
     * Inflating with attachToParent true adds the layout as this view's child on first access, so
     * the init block's first use of binding builds the whole tree.
     */
    private val binding: QuickMenuLayoutBinding by lazy {
        QuickMenuLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * The context must be a ViewModelStoreOwner, or the cast throws; other members also cast it to
     * Activity and AppCompatActivity. The view model is scoped to that owner, not to this view.
     */
    private val popupLayoutViewModel: PopupLayoutViewModel by lazy {
        val owner = context as ViewModelStoreOwner
        ViewModelProvider(owner)[PopupLayoutViewModel::class.java]
    }

    private val history: History by inject(named("applicationHistory"))
    private val menuItemsHelper: MenuItemsHelper by inject()
    private val windowManagerHelper: WindowManagerHelper by inject()
    private val desktopModeChecker: DesktopModeChecker by inject()

    /**
     * Holds the menu item views by type; it is filled once by addAllMenuItems, and later code only
     * toggles their visibility.
     */
    private val menuItemLists = HashMap<MenuItemType, View>()

    init {
        addAllMenuItems()
        setArrowType(PopupArrowType.NONE)
        // If the window is narrower than the max-width dimension, the elevation layout is given
        // the min-width dimension instead.
        val maxWidth = context.resources.getDimension(R.dimen.quick_menu_layout_max_width).toInt()
        if (windowManagerHelper.getWindowWidth() < maxWidth) {
            binding.elevationLayout.layoutParams.width =
                context.resources.getDimension(R.dimen.quick_menu_layout_min_width).toInt()
        }
        initQuickMenuLayout()
        initTitleView()

        // Blur is applied only when the view model reports support; otherwise the blur layout only
        // gets a transparent background.
        if (popupLayoutViewModel.isSupportBlur()) {
            initBlurLayout()
        } else {
            initLayout()
        }
        initLayoutAlpha(popupLayoutViewModel.alphaList)
    }

    private fun addAllMenuItems() {
        // Every type is added up front, so per-item filtering in changeVisibleStateForApp only
        // needs to flip visibility.
        for (menuItemType in MenuItemType.values()) {
            binding.menuItemContainer.addView(getOrCreateMenuItemLayout(menuItemType), getLayoutParamsForMenuItem())
        }
    }

    private fun changeVisibleStateForApp(item: Item) {
        // A view stays visible only if its type is in the list for this item and the current
        // desktop-mode state; every other view becomes GONE, and each result is logged.
        val visibleMenuTypes = menuItemsHelper.getMenuItems(item, desktopModeChecker.isDesktopMode(context as Activity))
        for (menuItemTypes in menuItemLists) {
            val type = menuItemTypes.key
            val view = menuItemTypes.value
            view.isVisible = visibleMenuTypes.contains(type)
            history.i(tag, "changeVisibleStateForApp(${item.packageName}) - $type is ${view.isVisible}")
        }
    }

    private fun disableArrow() {
        binding.upArrow.visibility = GONE
        binding.downArrow.visibility = GONE
    }

    private fun enableDownArrow() {
        binding.upArrow.visibility = GONE
        binding.downArrow.visibility = VISIBLE
    }

    private fun enableUpArrow() {
        binding.upArrow.visibility = VISIBLE
        binding.downArrow.visibility = GONE
    }

    private fun getLayoutParamsForMenuItem(): LayoutParams {
        // Width 0 with weight 1 splits the container width equally among the visible items, and
        // GONE items take no share.
        return LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F)
    }

    private fun getNewMenuItemView(menuItemType: MenuItemType): View {
        val menuItem = QuickMenuItemBinding.inflate(LayoutInflater.from(context))
        with(menuItem) {
            quickMenuItem.setOnClickListener { onMenuItemViewClick(menuItemType, it) }
            quickMenuImage.setImageDrawable(menuItemType.getIcon(quickMenuImage))
            quickMenuText.setText(menuItemType.title)
        }
        return menuItem.root
    }

    private fun getOrCreateMenuItemLayout(menuItemType: MenuItemType): View {
        // Returns the cached view for a type, or creates, caches and returns a new one on the
        // first request.
        return menuItemLists.getOrElse(menuItemType, {
            val newMenuItemView = getNewMenuItemView(menuItemType)
            menuItemLists[menuItemType] = newMenuItemView
            newMenuItemView
        })
    }

    private fun initBlurLayout() {
        // Builds blur info with radius 90 and the card's corner-radius dimension, then applies it
        // to the blur layout.
        val builder = SemBlurInfo.Builder(0)
        builder.setRadius(90)
        builder.setBackgroundCornerRadius(context.resources.getDimension(R.dimen.quick_menu_corner_radius))
        binding.blurLayout.semSetBlurInfo(builder.build())
    }

    private fun initEventObserver() {
        // The activity is the lifecycle owner here, so onDetachedFromWindow can remove this
        // observer by owner; each editName event makes the title editable.
        popupLayoutViewModel.editName.observe(
            context as AppCompatActivity,
            EventObserver<Unit> {
                binding.titleText.setEditable(true)
            }
        )
    }

    private fun initLayout() {
        binding.blurLayout.setBackgroundColor(context.getColor(R.color.transparent))
    }

    /**
     * alphaList must hold at least three values from 0 to 1. Index 0 sets both arrows, and indexes
     * 1 and 2 set the title menu and title container backgrounds, scaled to 0–255, so 0.6 gives
     * 153.
     */
    private fun initLayoutAlpha(alphaList: List<Float>) {
        binding.upArrow.alpha = alphaList[0]
        binding.titleMenuLayout.background.alpha = (255 * alphaList[1]).toInt()
        binding.titleContainer.background.alpha = (255 * alphaList[2]).toInt()
        binding.downArrow.alpha = alphaList[0]
    }

    private fun initQuickMenuLayout() {
        binding.detailIcon.setOnClickListener { onDetailIconClick(it) }
        binding.editFolderNameIcon.setOnClickListener { onEditFolderNameClick(it) }
    }

    private fun initTitleView() {
        binding.titleText.canClearFocusWhenFinishIme(false)
        binding.titleText.setOnFocusChangeListener { view, hasFocus ->
            onTitleFocusChanged(view, hasFocus)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDetailIconClick(view: View) {
        popupLayoutViewModel.startAppDetailsActivity()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEditFolderNameClick(view: View) {
        popupLayoutViewModel.startEditFolderName()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMenuItemViewClick(type: MenuItemType, view: View) {
        popupLayoutViewModel.onMenuItemClick(type)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTitleFocusChanged(view: View, hasFocus: Boolean) {
        // Losing focus commits the current title text as the folder name through the view model;
        // gaining focus does nothing.
        if (!hasFocus) {
            popupLayoutViewModel.updateFolderName(binding.titleText.text.toString())
        }
    }

    /**
     * Replaces the arrow's layout params with new ones that keep only width and height, then sets
     * marginStart minus the elevation dimension; for example, a start margin of 180 with elevation
     * 6 gives 174.
     */
    private fun setArrowStartMargin(arrowView: MaterialCardView, startMargin: Int) {
        val elevation = context.resources.getDimension(R.dimen.quick_menu_elevation)
        val layoutParams = arrowView.layoutParams as LayoutParams
        val marginLayoutParams = LayoutParams(layoutParams.width, layoutParams.height)
        marginLayoutParams.marginStart = startMargin - elevation.toInt()
        arrowView.layoutParams = marginLayoutParams
    }

    /**
     * Folders show the rename icon and hide the detail icon; every other item does the reverse.
     */
    private fun updateLayout(item: Item) {
        (binding.titleText as TextView).text = item.label
        binding.detailIcon.visibility = if (item.isFolder) GONE else VISIBLE
        binding.editFolderNameIcon.visibility = if (item.isFolder) VISIBLE else GONE
    }

    /**
     * The inject delegates resolve from the global Koin context, so Koin must be started before a
     * PopupLayout touches them.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        popupLayoutViewModel.editName.removeObservers(context as AppCompatActivity)
    }

    /**
     * Moves each arrow's start edge half an arrow width left of centerPosition; for example,
     * center 200 with width 40 gives 180 before the elevation shift.
     */
    fun setArrowCenterPosition(centerPosition: Int) {
        setArrowStartMargin(binding.downArrow, centerPosition - binding.downArrow.layoutParams.width / 2)
        setArrowStartMargin(binding.upArrow, centerPosition - binding.downArrow.layoutParams.width / 2)
    }

    /**
     * UP and DOWN each show one arrow and hide the other; any other type hides both.
     */
    fun setArrowType(type: PopupArrowType) {
        history.i(tag, "setArrowType($type)")
        when (type) {
            PopupArrowType.UP -> enableUpArrow()
            PopupArrowType.DOWN -> enableDownArrow()
            else -> disableArrow()
        }
    }

    /**
     * Fills the title and icons first, then registers the observer and passes the item to the view
     * model, and sets menu item visibility last.
     */
    fun setItem(item: Item) {
        updateLayout(item)
        initEventObserver()
        popupLayoutViewModel.setItem(item)
        changeVisibleStateForApp(item)
    }

    fun setOnCompleteListener(listener: OnCompleteListener) {
        popupLayoutViewModel.setOnBehaviorListener(listener)
    }
}
