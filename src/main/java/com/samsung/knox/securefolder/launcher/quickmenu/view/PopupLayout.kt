/*
 * Builds the quick-menu popup body for a launcher Item as a LinearLayout. The constructor inflates
 * the layout, adds one view per MenuItemType, and picks a blur or transparent background and the
 * alpha values from PopupLayoutViewModel. setItem then fills the title, registers the edit-name
 * observer, hands the item to the view model and shows only the menu types MenuItemsHelper
 * returns. Clicks on items and icons go to the view model, and callers place the arrow with
 * setArrowType and setArrowCenterPosition. The context must be an AppCompatActivity, since it is
 * cast to ViewModelStoreOwner, Activity and AppCompatActivity.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.SemBlurInfo
import android.view.semSetBlurInfo
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.google.android.material.card.MaterialCardView
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.desktop.DesktopModeChecker
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.QuickMenuItemBinding
import com.samsung.knox.securefolder.launcher.databinding.QuickMenuLayoutBinding
import com.samsung.knox.securefolder.launcher.quickmenu.helper.MenuItemsHelper
import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.OnCompleteListener
import com.samsung.knox.securefolder.launcher.quickmenu.type.MenuItemType
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType
import com.samsung.knox.securefolder.launcher.quickmenu.viewmodel.PopupLayoutViewModel
import com.samsung.knox.securefolder.launcher.util.WindowManagerHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import java.util.HashMap

class PopupLayout(context: Context) : LinearLayout(context), KoinComponent {
    private val logTag = "PopupLayout"
    /**
     * The view model is scoped to the hosting activity, so ViewModelProvider returns the same
     * instance there that other users with that owner get.
     */
    private val popupLayoutViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[PopupLayoutViewModel::class.java]
    }
    /**
     * Inflating with attachToParent true makes the layout's views children of this LinearLayout;
     * the first access in init triggers it.
     */
    private val binding by lazy { QuickMenuLayoutBinding.inflate(LayoutInflater.from(context), this, true) }

    private val history by inject<History>(named("applicationHistory"))
    private val menuItemsHelper by inject<MenuItemsHelper>()
    private val windowManagerHelper by inject<WindowManagerHelper>()
    private val desktopModeChecker by inject<DesktopModeChecker>()

    /**
     * Holds one view per MenuItemType, filled once in init, and read later to toggle visibility.
     */
    private val menuItemLists = HashMap<MenuItemType, View>()

    init {
        addAllMenuItems()
        setArrowType(PopupArrowType.NONE)
        // When the maximum width does not fit the window, the minimum width is used instead: for
        // example, a 400px maximum in a 360px window falls back to the minimum dimension.
        if (resources.getDimension(R.dimen.quick_menu_layout_max_width).toInt() > windowManagerHelper.getWindowWidth()) {
            binding.elevationLayout.layoutParams.width = resources.getDimension(R.dimen.quick_menu_layout_min_width).toInt()
        }
        initQuickMenuLayout()
        initTitleView()
        if (popupLayoutViewModel.isSupportBlur())
            initBlurLayout()
        else
            initLayout()
        // Runs last so it applies to backgrounds already chosen by the blur or plain setup above.
        initLayoutAlpha(popupLayoutViewModel.getAlphaList())
    }

    companion object {
        private const val MAX_COLOR = 255
    }

    private fun addAllMenuItems() {
        // Every type gets a view up front; changeVisibleStateForApp later hides those that do not
        // apply.
        MenuItemType.values().forEach { menuType ->
            binding.menuItemContainer.addView(getOrCreateMenuItemLayout(menuType), getLayoutParamsForMenuItem())
        }
    }

    private fun changeVisibleStateForApp(item: Item) {
        val validMenuItemTypeList =
            menuItemsHelper.getMenuItems(item, desktopModeChecker.isDesktopMode(context as Activity))

        // Types missing from the helper's list become GONE, so they take no space and the visible
        // items share the width.
        menuItemLists.forEach { (menuItemType, menuItemView) ->
            menuItemView.visibility = if (menuItemType in validMenuItemTypeList) View.VISIBLE else View.GONE
            history.i(
                logTag, "changeVisibleStateForApp(${item.packageName})" +
                        " - $menuItemType is ${menuItemView.visibility == View.VISIBLE}"
            )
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

    private fun getLayoutParamsForMenuItem(): LinearLayout.LayoutParams {
        // Zero width with weight 1 splits the container equally among visible items: three visible
        // items in 300px get 100px each.
        return LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
    }

    private fun getNewMenuItemView(menuItemType: MenuItemType): View {
        return with(QuickMenuItemBinding.inflate(LayoutInflater.from(context))) {
            quickMenuItem.setOnClickListener {
                popupLayoutViewModel.onMenuItemClick(menuItemType)
            }
            quickMenuImage.setImageDrawable(menuItemType.getIcon(quickMenuImage))
            quickMenuText.setText(menuItemType.title)
            root
        }
    }

    private fun getOrCreateMenuItemLayout(menuItemType: MenuItemType): View {
        // getOrPut keeps at most one view per type, so repeated calls reuse the cached view.
        return menuItemLists.getOrPut(menuItemType) { getNewMenuItemView(menuItemType) }
    }

    private fun initBlurLayout() {
        binding.blurLayout.run {
            // Blurs behind the layout with radius 90 and rounds the blurred background to the
            // popup's corner radius.
            semSetBlurInfo(SemBlurInfo.Builder(0).apply {
                radius = 90
                backgroundCornerRadius = resources.getDimension(R.dimen.quick_menu_corner_radius)
            }.build())
        }
    }

    private fun initEventObserver() {
        // The activity is the lifecycle owner, so updates arrive only while it is active; each
        // call adds another observer.
        popupLayoutViewModel.editName.observe(context as AppCompatActivity, EventObserver {
            binding.titleText.setEditable(true)
        })
    }

    private fun initLayout() {
        binding.blurLayout.run {
            setBackgroundColor(context.getColor(R.color.transparent))
        }
    }

    /**
     * Needs at least three entries, or indexing throws: entry 0 sets both arrows, entry 1 the
     * title menu background and entry 2 the title container. Drawable alpha runs 0 to 255, so a
     * fraction of 0.5 becomes 127.
     */
    private fun initLayoutAlpha(alphaList: List<Float>) {
        binding.run {
            upArrow.alpha = alphaList[0]
            titleMenuLayout.background.alpha = (alphaList[1] * MAX_COLOR).toInt()
            titleContainer.background.alpha = (alphaList[2] * MAX_COLOR).toInt()
            downArrow.alpha = alphaList[0]
        }
    }

    private fun initQuickMenuLayout() {
        binding.detailIcon.setOnClickListener {
            popupLayoutViewModel.startAppDetailsActivity()
        }
        binding.editFolderNameIcon.setOnClickListener {
            popupLayoutViewModel.startEditFolderName()
        }
    }

    private fun initTitleView() {
        binding.titleText.run {
            canClearFocusWhenFinishIme(false)
            // Losing focus commits the typed text as the folder name through the view model.
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus: Boolean ->
                if (!hasFocus) {
                    popupLayoutViewModel.updateFolderName(binding.titleText.text.toString())
                }
            }
        }
    }

    private fun setArrowStartMargin(arrowView: MaterialCardView, startMargin: Int) {
        val elevationPadding = resources.getDimension(R.dimen.quick_menu_elevation).toInt()
        val params = arrowView.layoutParams as LinearLayout.LayoutParams
        // The new params keep only width and height, so any weight or gravity on the arrow is
        // dropped. The margin is reduced by the elevation padding: a start margin of 100 with 8px
        // elevation gives 92.
        arrowView.layoutParams = LinearLayout.LayoutParams(params.width, params.height).apply {
            marginStart = startMargin - elevationPadding
        }
    }

    private fun updateLayout(item: Item) {
        binding.titleText.setText(item.label)
        // The details icon and the edit-name icon are mutually exclusive: folders get the edit
        // icon, other items the details icon.
        binding.detailIcon.visibility = if (!item.isFolder()) VISIBLE else GONE
        binding.editFolderNameIcon.visibility = if (item.isFolder()) VISIBLE else GONE
    }

    fun setArrowCenterPosition(centerPosition: Int) {
        val arrowWidth = binding.downArrow.layoutParams.width
        // Aligns the arrow's middle with the given x: a center of 200 and an arrow width of 40
        // give a start margin of 180 before the elevation offset.
        val arrowStartMargin = centerPosition - (arrowWidth / 2)
        setArrowStartMargin(binding.downArrow, arrowStartMargin)
        setArrowStartMargin(binding.upArrow, arrowStartMargin)
    }

    fun setArrowType(type: PopupArrowType) {
        history.i(logTag, "setArrowType($type)")
        // NONE and any other value hide both arrows.
        when (type) {
            PopupArrowType.UP -> enableUpArrow()
            PopupArrowType.DOWN -> enableDownArrow()
            else -> disableArrow()
        }
    }

    /**
     * Sets the title first, registers the observer, gives the view model the item, and then
     * computes menu visibility from that same item.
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

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes every editName observer tied to the activity, including those added by repeated
        // setItem calls.
        popupLayoutViewModel.editName.removeObservers(context as AppCompatActivity)
    }
}
