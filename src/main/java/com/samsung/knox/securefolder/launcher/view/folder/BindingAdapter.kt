/*
 * Binds attribute values from the folder launcher's layouts to view properties through data
 * binding adapters. Sizes, paddings and percents come from resource names resolved by
 * ServiceLocator.folderUtil. The results are then scaled by the current window width or height, so
 * layouts follow the window size. Guideline helpers turn those pixel sizes into a percent of a
 * parent size, and text-size helpers cap the effective font scale at 1.3. Selection, drag, badge
 * and desktop-mode values from the binding decide visibility, alpha, icons and labels. Nothing is
 * cached here: window size, orientation and display type are read again on each binding call.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.ServiceLocator
import com.samsung.knox.securefolder.common.util.DeviceUtil
import org.koin.core.component.get
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapperImpl
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.AppPage
import com.samsung.knox.securefolder.launcher.model.BadgeState
import com.samsung.knox.securefolder.launcher.model.BadgeType
import com.samsung.knox.securefolder.launcher.model.DisplayType
import com.samsung.knox.securefolder.common.constant.InstallOption
import com.samsung.knox.securefolder.launcher.model.QuickMenuType
import com.samsung.knox.securefolder.launcher.util.isOrientationLandscape
import com.samsung.knox.securefolder.launcher.util.isOrientationPortrait
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import com.samsung.knox.securefolder.launcher.util.IconUtil

import kotlin.math.min

/**
 * The String overload resolves the size through the SP-specific lookup on folderUtil, then applies
 * the same font-scale cap as the Float overload.
 */
@BindingAdapter("text_size")
fun setFontScaleTextSize(textView: TextView, name: String) {
    ServiceLocator.folderUtil.getSuitableResourceValueForSP(name).run {
        setFontScaleTextSizeInternal(textView, this)
    }
}

@BindingAdapter("text_size")
fun setFontScaleTextSize(textView: TextView, value: Float) {
    setFontScaleTextSizeInternal(textView, value)
}

@BindingAdapter("custom_layout_constraintWidth_percent")
fun setCustomLayoutConstraintWidthPercent(view: View, resourceName: String) {
    // These three percent adapters only act when the view sits in a ConstraintLayout; any other
    // parent leaves the view unchanged. Reassigning layoutParams makes the new percent take
    // effect.
    val layoutParams = view.layoutParams
    if (layoutParams is ConstraintLayout.LayoutParams) {
        layoutParams.matchConstraintPercentWidth = ServiceLocator.folderUtil.getSuitableResourceValue(resourceName)
        view.layoutParams = layoutParams
    }
}

@BindingAdapter("custom_layout_constraintHeight_percent")
fun setCustomLayoutConstraintHeightPercent(view: View, resourceName: String) {
    val layoutParams = view.layoutParams
    if (layoutParams is ConstraintLayout.LayoutParams) {
        layoutParams.matchConstraintPercentHeight = ServiceLocator.folderUtil.getSuitableResourceValue(resourceName)
        view.layoutParams = layoutParams
    }
}

@BindingAdapter("custom_layout_constraintGuide_percent")
fun setCustomLayoutConstraintGuidePercent(view: View, resourceName: String) {
    val layoutParams = view.layoutParams
    if (layoutParams is ConstraintLayout.LayoutParams) {
        layoutParams.guidePercent = ServiceLocator.folderUtil.getSuitableResourceValue(resourceName)
        view.layoutParams = layoutParams
    }
}

/**
 * The pager adapter receives the page list, but current_item is applied only on the first
 * population.
 */
@BindingAdapter("pager_items", "current_item")
fun setPagerItems(viewPager: ViewPager2, appPageList: List<AppPage>?, currentPage: Int?) {
    // Nothing happens unless the pager already has an AppPageListAdapter attached.
    val adapter = viewPager.adapter as? AppPageListAdapter ?: return

    // Emptiness is read before submitList, so later changes to current_item never move the pager.
    // Only the first non-empty submission jumps, without animation, to currentPage, or to page 0
    // when it is null.
    val listIsEmpty = adapter.currentList.isEmpty()
    adapter.submitList(appPageList)
    if (listIsEmpty) {
        viewPager.setCurrentItem(currentPage ?: 0, false)
    }
}

@BindingAdapter("recycler_items")
fun setRecyclerItems(recyclerView: RecyclerView, appList: List<App>?) {
    val adapter = recyclerView.adapter as? AppListAdapter
    adapter?.run {
        submitList(appList)
    }
}

/**
 * A null decoration is ignored. Otherwise the decoration is added on each call to this adapter.
 */
@BindingAdapter("gridMarginDecoration")
fun setDecoration(recyclerView: RecyclerView, gridMarginDecoration: GridMarginDecoration?) {
    if (gridMarginDecoration == null) {
        return
    }
    recyclerView.addItemDecoration(gridMarginDecoration)
}

@BindingAdapter("pageCount")
fun setPageCount(pageIndicator: PageIndicator, pageCount: Int) {
    pageIndicator.setPageCount(pageCount)
}

/**
 * The icon is chosen from the menu type; UNINSTALL defers to installOption. Other types leave the
 * current image untouched.
 */
@BindingAdapter("quickMenuType", "installOption")
fun setQuickMenuImage(imageView: ImageView, quickMenuType: QuickMenuType, installOption: InstallOption) {
    when (quickMenuType) {
        QuickMenuType.SELECT -> {
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    R.drawable.ic_quick_check_box,
                    imageView.context.theme
                )
            )
        }
        QuickMenuType.UNINSTALL -> {
            setQuickMenuImageUninstall(imageView, installOption)
        }
        QuickMenuType.ADD_TO_HOME -> {
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    R.drawable.ic_quick_add_to_home,
                    imageView.context.theme
                )
            )
        }
        else -> {}
    }
}

/**
 * Alpha is reset to 1 first so a reused view that was dimmed for NOT_DISABLE does not stay faded.
 * NOT_DISABLE reuses the disable icon at 0.4 alpha.
 */
private fun setQuickMenuImageUninstall(imageView: ImageView, installOption: InstallOption) {
    imageView.alpha = 1f
    when (installOption) {
        InstallOption.UNINSTALL -> {
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    R.drawable.ic_quick_uninstall,
                    imageView.context.theme
                )
            )
        }
        InstallOption.DISABLE -> {
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    R.drawable.ic_quick_disable,
                    imageView.context.theme
                )
            )
        }
        InstallOption.NOT_DISABLE -> {
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    R.drawable.ic_quick_disable,
                    imageView.context.theme
                )
            )
            imageView.alpha = 0.4f
        }
        else -> {}
    }
}

@BindingAdapter("quickMenuType", "installOption")
fun setQuickMenuText(textView: TextView, quickMenuType: QuickMenuType, installOption: InstallOption) {
    when (quickMenuType) {
        QuickMenuType.SELECT -> {
            textView.text = textView.resources.getString(R.string.select)
        }
        QuickMenuType.UNINSTALL -> {
            setQuickMenuTextUninstall(textView, installOption)
        }
        QuickMenuType.ADD_TO_HOME -> {
            textView.text = textView.resources.getString(R.string.add_to_home)
        }
        else -> {}
    }
}

/**
 * Mirrors setQuickMenuImageUninstall for the label. Alpha goes back to 1, and NOT_DISABLE shows
 * the disable text dimmed to 0.4.
 */
private fun setQuickMenuTextUninstall(textView: TextView, installOption: InstallOption) {
    textView.alpha = 1f
    when (installOption) {
        InstallOption.UNINSTALL -> {
            textView.text = textView.resources.getString(R.string.uninstall)
        }
        InstallOption.DISABLE -> {
            textView.text = textView.resources.getString(R.string.disable)
        }
        InstallOption.NOT_DISABLE -> {
            textView.text = textView.resources.getString(R.string.disable)
            textView.alpha = 0.4f
        }
        else -> {}
    }
}

/**
 * Dims the uninstall action to 0.3 when nothing is checked or every checked app is NOT_DISABLE.
 * For example, checked apps [DISABLE, NOT_DISABLE] give full alpha.
 */
@BindingAdapter("selection_for_uninstall")
fun setUninstallAlphaBySelectedAppList(linearLayout: LinearLayout, appList: List<App>) {
    val selectedApp = appList.filter { it.isChecked }
    if (selectedApp.isEmpty() || selectedApp.all{ it.installOption == InstallOption.NOT_DISABLE}) {
        linearLayout.alpha = 0.3f
    } else {
        linearLayout.alpha = 1.0f
    }
}

/**
 * The hide action is dimmed only when no app is checked.
 */
@BindingAdapter("selection_for_hide")
fun setHideAlphaBySelectedAppList(linearLayout: LinearLayout, appList: List<App>) {
    val selectedApp = appList.filter { it.isChecked }
    if (selectedApp.isEmpty()) {
        linearLayout.alpha = 0.3f
    } else {
        linearLayout.alpha = 1.0f
    }
}

/**
 * Shows "uninstall" when nothing is checked or at least one checked app is UNINSTALL, else
 * "disable". For example, checked [DISABLE, NOT_DISABLE] shows disable.
 */
@BindingAdapter("text_by_selection")
fun setUninstallTextBySelectedAppList(textView: TextView, appList: List<App>) {
    val selectedApp = appList.filter { it.isChecked }
    if (selectedApp.isEmpty() || selectedApp.any { it.installOption == InstallOption.UNINSTALL }) {
        textView.setText(R.string.uninstall)
    } else {
        textView.setText(R.string.disable)
    }
}

/**
 * The resource value acts as a fraction of the window. For example, 0.2 × 1080 px gives 216 px.
 * The result is truncated by toInt.
 */
@BindingAdapter("app_width")
fun setAppWidth(view: View, width: String) {
    view.layoutParams.width = (ServiceLocator.folderUtil.getSuitableResourceValue(width) * ServiceLocator.folderUtil.windowWidth).toInt()
}

@BindingAdapter("app_height")
fun setAppHeight(view: View, height: String) {
    view.layoutParams.height = (ServiceLocator.folderUtil.getSuitableResourceValue(height) * ServiceLocator.folderUtil.windowHeight).toInt()
}

/**
 * Exactly one checked app picks the singular sentence. Zero or several checked apps pick the
 * plural one, both filled with the add_apps string.
 */
@BindingAdapter("text_by_appList")
fun setTextByAppList(textView: TextView, appList: List<App>) {
    val selectedApp = appList.filter { it.isChecked }
    if (selectedApp.size == 1) {
        textView.text = String.format(
            textView.resources.getString(R.string.the_app_below),
            textView.resources.getString(R.string.add_apps)
        )
    } else {
        textView.text =
            String.format(textView.resources.getString(R.string.the_apps_below), textView.resources.getString(R.string.add_apps))
    }
}

/**
 * Builds a fresh layout manager and HideAppListAdapter on each binding, holding only the apps
 * checked at that moment.
 */
@BindingAdapter("app_list")
fun initHideRecyclerViewWithAppList(recyclerView: RecyclerView, appList: List<App>) {
    val list = appList.filter { it.isChecked }
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.adapter = HideAppListAdapter(list)
}

@BindingAdapter("icon")
fun setIconConvertToDrawable(imageView: ImageView, byteArray: ByteArray) {
    val drawable = IconUtil().byteArrayToDrawable(byteArray)
    imageView.setImageDrawable(drawable)
}

/**
 * Leaving selection mode also unchecks the box, so a hidden checkbox never keeps a stale checked
 * state.
 */
@BindingAdapter("selection_visibility")
fun setVisibilityBySelection(checkBox: CheckBox, isSelectionMode: Boolean) {
    if (isSelectionMode) {
        checkBox.visibility = View.VISIBLE
    } else {
        checkBox.isChecked = false
        checkBox.visibility = View.GONE
    }
}

/**
 * The icon of the app being dragged is replaced by an outline bitmap built by DragOutLineUtil.
 * Every other icon is decoded from its byte array. A null app leaves the previous image.
 */
@BindingAdapter("app", "selectedApp", "isDragging")
fun setBorder(imageView: ImageView, app: App?, selectedApp: App, isDragging: Boolean) {
    if (app == null) {
        return
    }

    if (selectedApp.id == app.id && isDragging) {
        val dragOutLineUtil = DragOutLineUtil(imageView.context, false)
        imageView.setImageBitmap(dragOutLineUtil.createDragOutline(imageView, app.icon))
    } else {
        imageView.setImageDrawable(IconUtil().byteArrayToDrawable(app.icon))
    }
}

@BindingAdapter("resultMessage")
fun setVisibility(button: Button, resultMessage: String) {
    button.visibility = if (resultMessage.isNotEmpty()) View.VISIBLE else View.GONE
}

/**
 * Outside portrait the title width is set from the title_width percent resource. Portrait keeps
 * the layout's width.
 */
@BindingAdapter("title")
fun setTitle(textView: TextView, title: String) {
    val folderUtil = ServiceLocator.folderUtil
    textView.text = title
    if (!folderUtil.isOrientationPortrait) {
        setCustomLayoutConstraintWidthPercent(textView, textView.resources.getString(R.string.title_width))
    }
    // Short titles get the big size: up to 12 characters in portrait, up to 15 otherwise. For
    // example, a 14-character title is small in portrait and big in landscape.
    val value = if (folderUtil.isOrientationPortrait) {
        if (textView.text.length <= 12) {
            folderUtil.getSuitableResourceValue(textView.resources.getString(R.string.title_big))
        } else {
            folderUtil.getSuitableResourceValue(textView.resources.getString(R.string.title_small))
        }
    } else {
        if (textView.text.length <= 15) {
            folderUtil.getSuitableResourceValue(textView.resources.getString(R.string.title_big))
        } else {
            folderUtil.getSuitableResourceValue(textView.resources.getString(R.string.title_small))
        }
    }

    // The size value is a fraction of the window height, so multiplying gives pixels before the
    // font scale is applied.
    setFontScaleTextSizeInternalForTitle(textView, value * ServiceLocator.folderUtil.windowHeight)
}

/**
 * Unlike setFontScaleTextSizeInternal, this multiplies by the capped scale. For example, 50 px at
 * fontScale 1.5 becomes 50 × 1.3 = 65 px. The available width is title_width × window width.
 */
private fun setFontScaleTextSizeInternalForTitle(textView: TextView, value: Float) {
    val fontScale = textView.resources.configuration.fontScale
    val targetFontScale = fontScale.coerceAtMost(1.3f)
    val resourceValue = ServiceLocator.folderUtil.getSuitableResourceValue(textView.resources.getString(R.string.title_width))
    val textViewWidth = (resourceValue * ServiceLocator.folderUtil.windowWidth).toInt()
    val fontSize = value * targetFontScale
    if (textView.text == textView.resources.getString(R.string.app_name)) {
        // Shrink the font until the whole text fits instead of ellipsizing it
        textView.ellipsize = null
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getReducedTitleFontSize(textView, fontSize, textViewWidth)
        )
    } else {
        // Any other title keeps the computed size and is cut with an ellipsis at the end.
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
    }
}

/**
 * Steps the size down 1 px at a time and measures the text with the view's typeface. It returns
 * the first size whose width fits textViewWidth. For value 40.5 the sizes tried are 40.5, 39.5 …
 * 0.5. If none fits, the original value is returned.
 */
private fun getReducedTitleFontSize(textView: TextView, value: Float, textViewWidth: Int): Float {
    val tempPaint = Paint().apply {
        typeface = textView.typeface
    }
    var tempFontSize = value
    for (i in 0..value.toInt()) {
        tempPaint.textSize = tempFontSize
        if (tempPaint.measureText(textView.text.toString()) <= textViewWidth) {
            return tempFontSize
        }
        tempFontSize -= 1
    }
    return value
}

/**
 * Divides out the device font scale, then reapplies it capped at 1.3. For example, 30 px at
 * fontScale 1.5 gives 30 / 1.5 × 1.3 = 26 px, while any scale up to 1.3 leaves the value
 * unchanged.
 */
private fun setFontScaleTextSizeInternal(textView: TextView, value: Float) {
    val fontScale = textView.resources.configuration.fontScale
    val targetFontScale = min(fontScale, 1.3f)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value / fontScale * targetFontScale)
}

/**
 * The dot grid decoration is present only while dragging and is removed otherwise. A null
 * decoration is ignored.
 */
@BindingAdapter("isDragging", "gridDotDecoration")
fun updateGridDotDecoration(recyclerView: RecyclerView, isDragging: Boolean, gridDotDecoration: GridDotDecoration?) {
    if (gridDotDecoration == null) {
        return
    }
    if (isDragging) {
        recyclerView.addItemDecoration(gridDotDecoration)
    } else {
        recyclerView.removeItemDecoration(gridDotDecoration)
    }
}

/**
 * While dragging, only the label of the dragged app is hidden.
 */
@BindingAdapter("isDragging", "app", "selectedApp")
fun setVisibilityByDrag(textView: TextView, isDragging: Boolean, app: App?, selectedApp: App) {
    if (isDragging) {
        textView.visibility = if (app?.id == selectedApp.id) View.GONE else View.VISIBLE
    } else {
        textView.visibility = View.VISIBLE
    }
}

@BindingAdapter("isDragging_badge_number", "app", "selectedApp", "badgeType", "isBouncing", "badge_state")
fun setVisibilityForBadgeNumber(view: View, isDragging: Boolean, app: App?, selectedApp: App, badgeType: BadgeType, isBouncing: Boolean, badgeState: BadgeState) {
    // && binds tighter than ||, so the number hides when the dragged app is this one, the count is
    // zero or less, or the app is null (count treated as 0). It also hides when dot style is
    // chosen, while bouncing, or when badges are off.
    val isSelectedApp = app?.id == selectedApp.id
    if (isDragging && isSelectedApp || (app?.badgeCount ?: 0) <= 0 || badgeType == BadgeType.BADGE_DOT || isBouncing || badgeState == BadgeState.BADGE_OFF) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

@BindingAdapter("isDragging_badge_dot", "app", "selectedApp", "badgeType", "isBouncing", "badge_state")
fun setVisibilityForBadgeDot(view: View, isDragging: Boolean, app: App?, selectedApp: App, badgeType: BadgeType, isBouncing: Boolean, badgeState: BadgeState) {
    // Same rules as the number badge, except the dot hides when number style is chosen.
    val isSelectedApp = app?.id == selectedApp.id
    if (isDragging && isSelectedApp || (app?.badgeCount ?: 0) <= 0 || badgeType == BadgeType.BADGE_NUMBER || isBouncing || badgeState == BadgeState.BADGE_OFF) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

/**
 * The percent is the child's pixel size over the parent's. The window height appears on both sides
 * and cancels, so child 0.1 and parent 0.4 give 0.25.
 */
@BindingAdapter("child_layout_constraintGuide_percent_horizontal", "parent_size")
fun setChildLayoutConstraintGuidePercentHorizontal(guideline: Guideline, resourceName: String, parentSize: String) {
    val folderUtil = ServiceLocator.folderUtil
     val parentResourceValue = folderUtil.getSuitableResourceValue(parentSize)
     val childResourceValue = folderUtil.getSuitableResourceValue(resourceName)

    // Convert to pixel dimension
    val parentRatio = folderUtil.windowHeight.toFloat()
    val childRatio = folderUtil.windowHeight.toFloat()
    val guidePercent = (childResourceValue * childRatio) / (parentRatio * parentResourceValue)

    setLayoutGuidePercentInternal(guideline, guidePercent)
}

/**
 * Same as the horizontal form but in window-width pixels, which likewise cancel out of the ratio.
 */
@BindingAdapter("child_layout_constraintGuide_percent_vertical", "parent_size")
fun setChildLayoutConstraintGuidePercentVertical(guideline: Guideline, resourceName: String, parentSize: String) {
    val folderUtil = ServiceLocator.folderUtil
    val parentResourceValue = folderUtil.getSuitableResourceValue(parentSize)
    val childResourceValue = folderUtil.getSuitableResourceValue(resourceName)

    // Convert to pixel dimension
    val parentRatio = folderUtil.windowWidth.toFloat()
    val childRatio = folderUtil.windowWidth.toFloat()
    val guidePercent = (childResourceValue * childRatio) / (parentRatio * parentResourceValue)

    setLayoutGuidePercentInternal(guideline, guidePercent)
}

/**
 * Applies only when the guideline's layoutParams are ConstraintLayout params.
 */
private fun setLayoutGuidePercentInternal(guideline: Guideline, quidePercent: Float) {
    val layoutParams = guideline.layoutParams
    if (layoutParams is ConstraintLayout.LayoutParams) {
        layoutParams.guidePercent = quidePercent
        guideline.layoutParams = layoutParams
    }
}

/**
 * Arrows appear only in desktop mode. The left arrow is dimmed on page 0 to mark that there is no
 * earlier page.
 */
@BindingAdapter("configurationWrapper", "currentPage")
fun updateLeftArrow(imageView: ImageView, configurationWrapper: ConfigurationWrapper, currentPage: Int) {
    if (configurationWrapper.isSemDesktopModeEnabled) {
        if (currentPage == 0) {
            imageView.setImageDrawable(imageView.resources.getDrawable(R.drawable.ic_left_dim, null))
        } else {
            imageView.setImageDrawable(imageView.resources.getDrawable(R.drawable.ic_left, null))
        }
        imageView.visibility = View.VISIBLE
    } else {
        imageView.visibility = View.GONE
    }
}

@BindingAdapter("configurationWrapper", "currentPage", "appPageList")
fun updateRightArrow(imageView: ImageView, configurationWrapper: ConfigurationWrapper, currentPage: Int, appPageList: List<AppPage>?) {
    if (configurationWrapper.isSemDesktopModeEnabled) {
        // The right arrow is dimmed on the last index. A null page list counts as one page, so
        // page 0 is dimmed then.
        if (currentPage == (appPageList?.size ?: 1) - 1) {
            imageView.setImageDrawable(imageView.resources.getDrawable(R.drawable.ic_right_dim, null))
        } else {
            imageView.setImageDrawable(imageView.resources.getDrawable(R.drawable.ic_right, null))
        }
        imageView.visibility = View.VISIBLE
    } else {
        imageView.visibility = View.GONE
    }
}

/**
 * Left and right paddings are fractions of the window width; top and bottom are fractions of the
 * window height.
 */
@BindingAdapter("padding_left", "padding_top", "padding_right", "padding_bottom")
fun setPadding(view: View, paddingLeft: String, paddingTop: String, paddingRight: String, paddingBottom: String) {
    val folderUtil = ServiceLocator.folderUtil
    val _windowWidth = folderUtil.windowWidth
    val _windowHeight = folderUtil.windowHeight

    view.setPadding(
        (folderUtil.getSuitableResourceValue(paddingLeft) * _windowWidth).toInt(),
        (folderUtil.getSuitableResourceValue(paddingTop) * _windowHeight).toInt(),
        (folderUtil.getSuitableResourceValue(paddingRight) * _windowWidth).toInt(),
        (folderUtil.getSuitableResourceValue(paddingBottom) * _windowHeight).toInt()
    )
}

/**
 * A null text leaves the view untouched. The size is reduced only when the parent is a
 * LinearLayout whose height is smaller than the lines needed.
 */
@BindingAdapter("text")
fun setTextAndMaxLines(textView: TextView, text: String?) {
    if (text != null) {
        textView.text = text
        val tv = textView.parent
        if (tv !is LinearLayout) {
            return
        }
        val h = tv.layoutParams.height
        // The line count is 1 or 2 as chosen by isMaxLineOne. Each line then gives up an equal
        // share of the overflow plus 1 px. For example, lineHeight 40 × 2 lines = 80 against a
        // parent height of 70: r = 10, so the size drops by 10 / 2 + 1 = 6 px, using integer
        // division.
        val lineCount = if (isMaxLineOne()) 1 else 2
        val height = textView.lineHeight * lineCount
        if (height > h) {
            val r = height - h
            val commonSubtract = (r / lineCount) + 1
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize - commonSubtract)
        }
    }
}

/**
 * Only FOLD_MAIN or TABLET displays in landscape use a single label line.
 */
fun isMaxLineOne(): Boolean {
    val displayType = ServiceLocator.get<DeviceUtil>().getDisplayType()
    return (displayType == DisplayType.FOLD_MAIN ||
        displayType == DisplayType.TABLET) &&
        ConfigurationWrapperImpl().isOrientationLandscape
}

/**
 * Counts above 999 are shown as "999+", so the text length (1–4) picks the resource family. Column
 * and row counts are appended to the name. For example, count 42 in a 4×5 grid uses the "xx"
 * string followed by "45".
 */
@BindingAdapter("badge_number", "numOfColumn", "numOfRow", "parent_size")
fun setBadgeNumberGuideLine(guideline: Guideline, badgeCount: Int?, numOfColumn: Int?, numOfRow: Int?, parentSize: String) {
    // A null count or null grid size skips the update.
    if (badgeCount == null || numOfColumn == null || numOfRow == null) {
        return
    }
    val updateBadgeCount = if (badgeCount > 999) "999+" else badgeCount.toString()
    val folderUtil = ServiceLocator.folderUtil
    val x = updateBadgeCount.length

    var resId = R.string.badge_number_guideline_vertical_x

    when (x) {
        1 -> resId = R.string.badge_number_guideline_vertical_x
        2 -> resId = R.string.badge_number_guideline_vertical_xx
        3 -> resId = R.string.badge_number_guideline_vertical_xxx
        else -> resId = R.string.badge_number_guideline_vertical_xxxx
    }
    val resourceName = guideline.resources.getString(resId) + numOfColumn + numOfRow
    // Convert to pixel dimension
    val parentRatio = folderUtil.getSuitableResourceValue(parentSize) * folderUtil.windowWidth
    val childRatio = folderUtil.getSuitableResourceValue(resourceName) * folderUtil.windowWidth
    // The window width multiplies both sides and cancels, so the percent is the child resource
    // value over the parent one.
    val guidePercent = childRatio / parentRatio

    setLayoutGuidePercentInternal(guideline, guidePercent)
}

/**
 * Uses the same length-to-resource rule as setBadgeNumberGuideLine to size the badge width, then
 * shows the possibly capped text.
 */
@BindingAdapter("badge_number", "numOfColumn", "numOfRow")
fun setBadgeNumber(textView: TextView, badgeCount: Int?, numOfColumn: Int?, numOfRow: Int?) {
    if (badgeCount == null || numOfColumn == null || numOfRow == null) {
        return
    }
    val updateBadgeCount = if (badgeCount > 999) "999+" else badgeCount.toString()
    val folderUtil = ServiceLocator.folderUtil
    val x = updateBadgeCount.length

    var resId = R.string.badge_number_width_x

    when (x) {
        1 -> resId = R.string.badge_number_width_x
        2 -> resId = R.string.badge_number_width_xx
        3 -> resId = R.string.badge_number_width_xxx
        else -> resId = R.string.badge_number_width_xxxx
    }
    val resourceName = textView.resources.getString(resId) + numOfColumn + numOfRow
    val resourceValue = folderUtil.getSuitableResourceValue(resourceName) * folderUtil.windowWidth
    textView.layoutParams.width = resourceValue.toInt()
    textView.text = updateBadgeCount
}

/**
 * In landscape, selection mode switches to the edit-mode title width. Portrait always uses
 * title_width.
 */
@BindingAdapter("selection_for_titleWidth")
fun setTitleWidthBySelection(textView: TextView, isSelectionMode: Boolean) {
    val folderUtil = ServiceLocator.folderUtil
    val _windowWidth = folderUtil.windowWidth
    // If neither portrait nor landscape is reported, the value stays 0 and the width becomes 0.
    var resourceValue = 0f
    if (ConfigurationWrapperImpl().isOrientationPortrait) {
        resourceValue = folderUtil.getSuitableResourceValue(textView.resources.getString(R.string.title_width))
    }
    if (ConfigurationWrapperImpl().isOrientationLandscape) {
        if (isSelectionMode) {
            resourceValue = folderUtil.getSuitableResourceValue(textView.resources.getString(R.string.title_width_edit_mode))
        } else {
            resourceValue = folderUtil.getSuitableResourceValue(textView.resources.getString(R.string.title_width))
        }
    }

    textView.layoutParams.width = (resourceValue * _windowWidth).toInt()
}

/**
 * Gravity is computed here only when the bound value is null; a non-null value leaves the layout's
 * gravity as declared.
 */
@BindingAdapter("app_label_gravity")
fun setAppLabelGravity(linearLayout: LinearLayout, value: Int?) {
    if (value == null) {
        linearLayout.gravity = getAppLabelGravity()
    }
}

@BindingAdapter("app_label_gravity")
fun setAppLabelGravity(textView: TextView, value: Int?) {
    if (value == null) {
        textView.gravity = getAppLabelGravity()
    }
}

/**
 * Tablets and FOLD_MAIN always center horizontally. Other displays center horizontally in portrait
 * and vertically otherwise.
 */
fun getAppLabelGravity(): Int {
    val displayType = ServiceLocator.get<DeviceUtil>().getDisplayType()
    return when (displayType) {
        DisplayType.TABLET,
        DisplayType.FOLD_MAIN -> Gravity.CENTER_HORIZONTAL
        else -> if (ConfigurationWrapperImpl().isOrientationPortrait) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
    }
}

/**
 * Only a null binding value triggers this. The layout is then shown exactly when the floating
 * feature flag read here is true.
 */
@BindingAdapter("visibility")
fun setVisibilityForBlur(constraintLayout: ConstraintLayout, value: Int?) {
    if (value == null) {
        val surfaceTransition = FloatingFeatureWrapperImpl().getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG")
        constraintLayout.visibility = if (surfaceTransition) View.VISIBLE else View.GONE
    }
}

/**
 * The dot is drawn as a square of side min(width, height), as in setBadgeDotSize. The guideline
 * moves by half the unused height to keep it centered. For example, a 20×30 px box shifts down (30
 * − 20) / 2 = 5 px before dividing by the parent height.
 */
@BindingAdapter("badge_dot_guideline_horizontal", "parent_size", "badge_dot_width", "badge_dot_height")
fun setBadgeDotGuidelineHorizontal(guideline: Guideline, resourceName: String, parentSize: String, badgeDotWidth: String, badgeDotHeight: String) {
    val folderUtil = ServiceLocator.folderUtil
    val badgeDotWidthPx = (folderUtil.getSuitableResourceValue(badgeDotWidth) * folderUtil.windowWidth).toInt()
    val badgeDotHeightPx = (folderUtil.getSuitableResourceValue(badgeDotHeight) * folderUtil.windowHeight).toInt()

    // Convert to pixel dimension
    val parentRatio = folderUtil.getSuitableResourceValue(parentSize) * folderUtil.windowHeight
    val childRatio = folderUtil.getSuitableResourceValue(resourceName) * folderUtil.windowHeight + (badgeDotHeightPx - min(badgeDotWidthPx, badgeDotHeightPx)) / 2f
    val guidePercent = childRatio / parentRatio

    setLayoutGuidePercentInternal(guideline, guidePercent)
}

/**
 * Horizontal counterpart. The shift is half the unused width, so a 20×30 px box gets (20 − 20) / 2
 * = 0 px.
 */
@BindingAdapter("badge_dot_guideline_vertical", "parent_size", "badge_dot_width", "badge_dot_height")
fun setBadgeDotGuidelineVertical(guideline: Guideline, resourceName: String, parentSize: String, badgeDotWidth: String, badgeDotHeight: String) {
    val folderUtil = ServiceLocator.folderUtil

    val badgeDotWidthPx = (folderUtil.getSuitableResourceValue(badgeDotWidth) * folderUtil.windowWidth).toInt()
    val badgeDotHeightPx = (folderUtil.getSuitableResourceValue(badgeDotHeight) * folderUtil.windowHeight).toInt()

    // Convert to pixel dimension
    val parentRatio = folderUtil.getSuitableResourceValue(parentSize) * folderUtil.windowWidth
    val childRatio = folderUtil.getSuitableResourceValue(resourceName) * folderUtil.windowWidth + (badgeDotWidthPx - min(badgeDotWidthPx, badgeDotHeightPx)) / 2f
    val guidePercent = childRatio / parentRatio

    setLayoutGuidePercentInternal(guideline, guidePercent)
}

/**
 * Both sides get the smaller pixel size, so a 20×30 px request becomes a 20×20 square.
 */
@BindingAdapter("badge_dot_width", "badge_dot_height")
fun setBadgeDotSize(view: View, widthResourceName: String, heightResourceName: String) {
    val widthPx = (ServiceLocator.folderUtil.getSuitableResourceValue(widthResourceName) * ServiceLocator.folderUtil.windowWidth).toInt()
    val heightPx = (ServiceLocator.folderUtil.getSuitableResourceValue(heightResourceName) * ServiceLocator.folderUtil.windowHeight).toInt()
    val size = min(widthPx, heightPx)

    view.layoutParams.width = size
    view.layoutParams.height = size
}
