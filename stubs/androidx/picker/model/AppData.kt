// Stand-in for the vendor app-picker library's list model (the rows and groups an app picker
// shows: an app with its icon, label and check state, or a titled group of such rows). Called
// members only, in the library's package. The picker view itself is in androidx.picker.widget.
package androidx.picker.model

import android.graphics.drawable.Drawable

/** One entry of a picker list: an app row or a group of rows. */
abstract class AppData {
    /** The app this entry stands for; a group stands for none (empty names). */
    abstract val appInfo: AppInfo

    /** Builds a row with a check box for one app. */
    class ListCheckBoxAppDataBuilder(private val appInfo: AppInfo) {
        private var icon: Drawable? = null
        private var subIcon: Drawable? = null
        private var label: String = ""
        private var selected = false

        fun setIcon(icon: Drawable?) = apply { this.icon = icon }
        fun setSubIcon(subIcon: Drawable?) = apply { this.subIcon = subIcon }
        fun setLabel(label: String) = apply { this.label = label }
        fun setSelected(selected: Boolean) = apply { this.selected = selected }
        fun build(): AppInfoData = AppInfoData(appInfo, icon, subIcon, label, selected)
    }

    /** Builds a titled group holding rows. */
    class GroupAppDataBuilder(private val title: String) {
        private var dataList: List<AppInfoData> = emptyList()
        private var subLabel: String = ""

        fun setDataList(dataList: List<AppInfoData>) = apply { this.dataList = dataList }
        fun setSublabel(subLabel: String) = apply { this.subLabel = subLabel }
        fun build(): GroupAppData = GroupAppData(title, dataList, subLabel)
    }
}

/** The identity of an app in the picker: its user, package and launcher activity. */
data class AppInfo(val user: Int, val packageName: String, val activityName: String)

/** An app row: identity, icons, label and whether its check box is on. */
class AppInfoData(
    override val appInfo: AppInfo,
    val icon: Drawable?,
    val subIcon: Drawable?,
    val label: String,
    var isSelected: Boolean,
) : AppData() {
    val packageName: String get() = appInfo.packageName
    val activityName: String get() = appInfo.activityName
}

/** A titled group of rows, with a sub label (the checked count) under the title. */
class GroupAppData(
    val title: String,
    val dataList: List<AppInfoData>,
    var subLabel: String,
) : AppData() {
    override val appInfo: AppInfo
        get() = AppInfo(0, "", "")
}
