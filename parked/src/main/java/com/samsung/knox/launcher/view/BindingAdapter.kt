/*
 * Data-binding adapters for the launcher's views: each function runs when its XML attributes are
 * bound, and sets an icon, a text, a visibility, padding or a ConstraintLayout percentage from
 * app, drag and badge state. The helper objects are taken from Koin into file-level values when
 * this file's top-level properties first initialize, so Koin must already be started before any
 * adapter here runs. Drag state is matched by comparing an app's id with the selected app's id.
 * Percent and padding values come from LauncherUtil by resource name, either plain or
 * grid-adjusted.
 */
package com.samsung.knox.launcher.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.model.App
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.common.util.ui.isSemDesktopModeEnabled
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.common.wrapper.android.FloatingFeatureWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.model.AppPage
import com.samsung.knox.launcher.model.BadgeState
import com.samsung.knox.launcher.model.BadgeType
import com.samsung.knox.launcher.util.DragOutlineUtil
import com.samsung.knox.launcher.util.LauncherAppIconBadgeHelper
import com.samsung.knox.launcher.util.LauncherUtil
import com.samsung.knox.launcher.view.hidden.HiddenAppListAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Reading .value right away forces the lazy inject while the file's properties initialize, so all
 * adapters share this one resolved instance rather than looking it up on each bind.
 */
val launcherUtil: LauncherUtil = object : KoinComponent {
    val value: LauncherUtil by inject()
}.value
private val dragOutlineUtil: DragOutlineUtil = object : KoinComponent {
    val value: DragOutlineUtil by inject()
}.value

private val deviceUtil: DeviceUtil = object : KoinComponent {
    val value: DeviceUtil by inject()
}.value
private val configurationWrapper: ConfigurationWrapper = object : KoinComponent {
    val value: ConfigurationWrapper by inject()
}.value
val floatingFeatureWrapper: FloatingFeatureWrapper = object : KoinComponent {
    val value: FloatingFeatureWrapper by inject()
}.value
private val iconUtil: IconUtil = object : KoinComponent {
    val value: IconUtil by inject()
}.value
val appIconBadgeHelper: LauncherAppIconBadgeHelper = object : KoinComponent {
    val value: LauncherAppIconBadgeHelper by inject()
}.value

@BindingAdapter("setIcon")
fun setIconConvertToDrawable(imageView: ImageView, byteArray: ByteArray) {
    // The icon arrives as raw bytes, and IconUtil turns it into a drawable on every bind.
    imageView.setImageDrawable(iconUtil.byteArrayToDrawable(byteArray))
}

/**
 * Hides only the label of the app being dragged. A null app, or no drag in progress, leaves the
 * label visible; for example, with isDrag true and both ids equal to 5, the label is GONE.
 */
@BindingAdapter("isDrag", "setTextByDrag", "selectedApp")
fun setVisibilityByDrag(textView: TextView, isDrag: Boolean, app: App?, selectedApp: App) {
    textView.visibility = if (isDrag && app != null && app.id == selectedApp.id) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

/**
 * Only checked apps are listed. Each rebind builds a new layout manager and a new adapter over a
 * fresh filtered copy, so the list reflects the latest check states.
 */
@BindingAdapter("setHideRevAppList")
fun initHideRecyclerViewWithAppList(recyclerView: RecyclerView, appList: List<App>) {
    val filteredAppList: ArrayList<App> = ArrayList()
    appList.forEach {
        if (it.isChecked) {
            filteredAppList.add(it)
        }
    }

    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.adapter = HiddenAppListAdapter(filteredAppList)
}

@BindingAdapter("setText")
fun setTextByAppList(textView: TextView, appList: List<App>) {
    val filteredAppList: ArrayList<App> = ArrayList()
    appList.forEach {
        if (it.isChecked) {
            filteredAppList.add(it)
        }
    }

    // Exactly one checked app selects the singular string. Zero apps or two or more select the
    // plural one. Both forms fill their placeholder with the add_apps string.
    textView.text = if (filteredAppList.size == 1) {
        String.format(
            textView.resources.getString(R.string.the_app_below),
            textView.resources.getString(R.string.add_apps)
        )
    } else {
        String.format(
            textView.resources.getString(R.string.the_apps_below),
            textView.resources.getString(R.string.add_apps)
        )
    }
}

@BindingAdapter("checkboxSetVisibility")
fun setVisibilityBySelection(checkBox: CheckBox, isActive: Boolean) {
    if (isActive) {
        checkBox.visibility = View.VISIBLE
    } else {
        // The box is unchecked before it is hidden, so it carries no checked state into the next
        // time it becomes visible.
        checkBox.isChecked = false
        checkBox.visibility = View.GONE
    }
}

/**
 * With requireAll = true, data binding calls this only when all three attributes are set.
 */
@BindingAdapter("dragOutlineViewIcon", "selectedApp", "isDrag", requireAll = true)
fun setBorder(imageView: ImageView, app: App?, selectedApp: App, isDrag: Boolean) {
    // A null app leaves whatever image is already shown untouched.
    if (app == null) {
        return
    } else {
        if (selectedApp.id == app.id && isDrag) {
            // The dragged app shows an outline bitmap drawn from its icon bytes, and every other
            // app shows its normal icon.
            imageView.setImageBitmap(dragOutlineUtil.createDragOutline(imageView, app.icon))
        } else {
            imageView.setImageDrawable(iconUtil.byteArrayToDrawable(app.icon))
        }
    }
}

@BindingAdapter("constraintWidthPercent")
fun setCustomLayoutConstraintWidthPercent(view: View, resourceName: String) {
    val params = view.layoutParams
    // Percent fields exist only on ConstraintLayout params. Under any other parent this adapter
    // does nothing.
    if (params is ConstraintLayout.LayoutParams) {
        params.matchConstraintPercentWidth = launcherUtil.getConvertedResourceValue(resourceName)
        // Assigning the params back makes the view request a new layout, so the changed percentage
        // takes effect.
        view.layoutParams = params
    }
}

@BindingAdapter("constraintWidthPercentWithGrid")
fun setCustomLayoutConstraintWidthPercentWithGrid(view: View, resourceName: String) {
    val params = view.layoutParams
    if (params is ConstraintLayout.LayoutParams) {
        // Same as the plain width adapter, but it uses the grid-adjusted value for this resource
        // name.
        params.matchConstraintPercentWidth = launcherUtil.getConvertedResourceValueWithGrid(resourceName)
        view.layoutParams = params
    }
}

@BindingAdapter("constraintHeightPercent")
fun setCustomLayoutConstraintHeightPercent(view: View, resourceName: String) {
    val params = view.layoutParams
    if (params is ConstraintLayout.LayoutParams) {
        params.matchConstraintPercentHeight = launcherUtil.getConvertedResourceValue(resourceName)
        view.layoutParams = params
    }
}

@BindingAdapter("constraintHeightPercentWithGrid")
fun setCustomLayoutConstraintHeightPercentWithGrid(view: View, resourceName: String) {
    val params = view.layoutParams
    if (params is ConstraintLayout.LayoutParams) {
        params.matchConstraintPercentHeight = launcherUtil.getConvertedResourceValueWithGrid(resourceName)
        view.layoutParams = params
    }
}

@BindingAdapter("customLayoutGuidePercent")
fun setCustomLayoutConstraintGuidePercent(view: View, resourceName: String) {
    val params = view.layoutParams
    if (params is ConstraintLayout.LayoutParams) {
        // Used on Guideline views, where guidePercent sets the guideline's position as a fraction
        // of the parent.
        params.guidePercent = launcherUtil.getConvertedResourceValue(resourceName)
        view.layoutParams = params
    }
}

@BindingAdapter("customLayoutGuidePercentWithGrid")
fun setCustomLayoutConstraintGuidePercentWithGrid(view: View, resourceName: String) {
    val params = view.layoutParams
    if (params is ConstraintLayout.LayoutParams) {
        params.guidePercent = launcherUtil.getConvertedResourceValueWithGrid(resourceName)
        view.layoutParams = params
    }
}

/**
 * Despite the margin attribute names, this sets padding. Each side is a fraction times the window
 * size: left and right scale with the width, top and bottom with the height. For example, 0.05 ×
 * 1080 = 54 px, and toInt drops any fraction.
 */
@BindingAdapter("marginLeftPercentWithGrid", "marginTopPercentWithGrid", "marginRightPercentWithGrid", "marginBottomPercentWithGrid")
fun setPadding(view: View, paddingLeft: String, paddingTop: String, paddingRight: String, paddingBottom: String) {
    view.setPadding(
        (launcherUtil.getConvertedResourceValueWithGrid(paddingLeft) * launcherUtil.windowWidth).toInt(),
        (launcherUtil.getConvertedResourceValueWithGrid(paddingTop) * launcherUtil.windowHeight).toInt(),
        (launcherUtil.getConvertedResourceValueWithGrid(paddingRight) * launcherUtil.windowWidth).toInt(),
        (launcherUtil.getConvertedResourceValueWithGrid(paddingBottom) * launcherUtil.windowHeight).toInt()
    )
}

@BindingAdapter("isShowForBadgeNumber", "app", "selectedApp", "isHideApp")
fun setVisibilityForBadgeNumber(view: View, isDrag: Boolean, app: App?, selectedApp: App, isHideApp: Boolean) {
    // The first attribute is bound to isDrag.
    val isTarget = app != null && app.id == selectedApp.id

    // A null app counts as zero badges, so it never shows a number.
    val badgeCount = app?.badgeCount ?: 0

    // Because && binds tighter than ||, the test reads (isDrag && isTarget) or any later clause.
    // For example, 3 badges with type NUMBER, not dragged, not hidden and badges on gives VISIBLE.
    view.visibility = if (
        isDrag &&
        isTarget ||
        badgeCount <= 0 ||
        appIconBadgeHelper.getBadgeType() == BadgeType.BADGE_DOT ||
        isHideApp ||
        appIconBadgeHelper.getBadgeState() == BadgeState.BADGE_OFF
    ) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

@BindingAdapter("isShowForBadgeDot", "app", "selectedApp", "isHideApp")
fun setVisibilityForBadgeDot(view: View, isDrag: Boolean, app: App?, selectedApp: App, isHideApp: Boolean) {
    val isTarget = app != null && app.id == selectedApp.id

    val badgeCount = app?.badgeCount ?: 0

    // This matches the number adapter except for the type check: the dot hides when the badge type
    // is NUMBER, not DOT.
    view.visibility = if (
        isDrag &&
        isTarget ||
        badgeCount <= 0 ||
        appIconBadgeHelper.getBadgeType() == BadgeType.BADGE_NUMBER ||
        isHideApp ||
        appIconBadgeHelper.getBadgeState() == BadgeState.BADGE_OFF
    ) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

@BindingAdapter("setLeftArrow")
fun updateLeftArrow(imageView: ImageView, position: Int) {
    // Page arrows appear only in desktop mode; outside it they are hidden whatever the position.
    if (configurationWrapper.isSemDesktopModeEnabled()) {

        if (position == 0) { // first page of the launcher
            imageView.setImageDrawable(
                imageView.resources.getDrawable(
                    R.drawable.ic_left_dim,
                    null
                )
            )
        } else {
            imageView.setImageDrawable(
                imageView.resources.getDrawable(
                    R.drawable.ic_left,
                    null
                )
            )
        }
        // The visibility is set again on every bind, so an arrow hidden earlier comes back when
        // desktop mode is on.
        imageView.visibility = View.VISIBLE
    } else {
        imageView.visibility = View.GONE
    }
}

@BindingAdapter("setRightArrow", "pages")
fun updateRightArrow(
    imageView: ImageView,
    position: Int,
    pages: List<AppPage>?
) {
    if (configurationWrapper.isSemDesktopModeEnabled()) {
        // A null page list counts as one page, so position 0 dims the arrow. With 3 pages,
        // position 2 dims it and positions 0 and 1 show the normal arrow.
        if (position == (pages?.size ?: 1) - 1) { // last page of the launcher
            imageView.setImageDrawable(
                imageView.resources.getDrawable(
                    R.drawable.ic_right_dim,
                    null
                )
            )
        } else {
            imageView.setImageDrawable(
                imageView.resources.getDrawable(
                    R.drawable.ic_right,
                    null
                )
            )
        }
        imageView.visibility = View.VISIBLE
    } else {
        imageView.visibility = View.GONE
    }
}
