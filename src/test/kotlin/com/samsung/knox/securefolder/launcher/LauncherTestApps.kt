package com.samsung.knox.securefolder.launcher

import android.app.Application
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IncrementalStatesInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.UserHandle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.launcher.home.view.HomeActivity
import com.samsung.knox.securefolder.launcher.home.view.ItemViewHolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** Apps on the test device, as the launcher service lists them for a user. */
object LauncherTestApps {

    /**
     * An app with one launcher activity for [userId]. The package manager plays the profile's, so only apps of the
     * profile are installed there ([inPackageManager]); an owner's app is only listed by the launcher service. [flags] adds ApplicationInfo flags.
     */
    fun install(app: Application, packageName: String, className: String, label: String, userId: Int, inPackageManager: Boolean = true, flags: Int = 0) {
        val applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            this.flags = ApplicationInfo.FLAG_INSTALLED or flags
            enabled = true
        }
        val activityInfo = ActivityInfo().apply {
            this.packageName = packageName
            name = className
            nonLocalizedLabel = label
            this.applicationInfo = applicationInfo
            enabled = true
            exported = true
        }
        val user = UserHandle.of(userId)
        val internal = LauncherActivityInfoInternal(activityInfo, IncrementalStatesInfo(false, 1f, 0L), user)
        val info = ReflectionHelpers.callConstructor(
            LauncherActivityInfo::class.java,
            ReflectionHelpers.ClassParameter.from(android.content.Context::class.java, app),
            ReflectionHelpers.ClassParameter.from(LauncherActivityInfoInternal::class.java, internal),
        )
        shadowOf(app.getSystemService(LauncherApps::class.java)).addActivity(user, info)
        if (inPackageManager) {
            shadowOf(app.packageManager).installPackage(
                PackageInfo().apply {
                    this.packageName = packageName
                    this.applicationInfo = applicationInfo
                    activities = arrayOf(activityInfo)
                }
            )
        }
    }

    /** The home screen as the profile's user opens it. */
    fun homeScreen(app: Application): HomeActivity {
        DeviceStandIns.runAsUser(DeviceStandIns.PROFILE)
        // The switcher enables the home screen in the profile's user before starting it.
        app.packageManager.setComponentEnabledSetting(
            ComponentName(app, HomeActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP,
        )
        // A screen's own context, as on the phone: the quick menu asks it for its display.
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    /** The home screen's icon of [packageName], once the home screen has loaded its items in the background. */
    fun homeIcon(home: HomeActivity, packageName: String): ItemViewHolder {
        val list = home.findViewById<RecyclerView>(R.id.home_item_recycler_view)
        fun icon(): ItemViewHolder? {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) as? ItemViewHolder }
                .firstOrNull { it.item.packageName == packageName }
        }
        DeviceStandIns.runUntil { icon() != null }
        return icon()!!
    }

    /** Long-press on the home screen's icon of [packageName]: the action [action] (its title's string id) of the quick menu it opens. */
    fun quickMenuAction(app: Application, home: HomeActivity, packageName: String, action: Int): View {
        homeIcon(home, packageName).itemViewBinding.appLayout.performLongClick()
        ShadowLooper.idleMainLooper()
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.menu_item_container)
        return menu.children.first { it.isVisible && it.findViewById<TextView>(R.id.quick_menu_text).text == app.getString(action) }
    }
}
