/*
 * Describes each row of a permission list. Each entry carries a view type, a layout, a platform
 * permission group name and a fallback string resource, and supplies its own title. Permission
 * rows get their title from getPermissionLabel, which asks PackageManager for the group's system
 * label and falls back to the string resource. Messages and icons come from per-entry overrides,
 * otherwise from the PermissionItemAction defaults. Context, PackageManager and StringGetter are
 * fetched from Koin at call time, so they must be registered before any getter runs.
 */
package com.samsung.knox.securefolder.provisioning.viewmodel

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.samsung.knox.securefolder.common.constant.PermissionViewType
import com.samsung.knox.securefolder.common.constant.PermissionViewType.CATEGORY_VIEW_TYPE
import com.samsung.knox.securefolder.common.constant.PermissionViewType.PERMISSION_VIEW_TYPE
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * An empty permissionGroup skips the system lookup, and a defaultLabel of -1 means there is no
 * fallback string, so such an entry's label resolves to an empty string.
 */
enum class PermissionItem(val viewType: PermissionViewType, @LayoutRes private val layout: Int,
    private val permissionGroup: String, @StringRes private val defaultLabel: Int
) : PermissionItemAction, KoinComponent {

    Calendar(PERMISSION_VIEW_TYPE, R.layout.permission_item_layout,
        "android.permission-group.CALENDAR",
        R.string.perm_calendar_name) {
        override fun getMessage(): String = getString(R.string.perm_calendar_info)
        override fun getIcon(): Int = R.drawable.perm_group_calendar
        override fun getTitle(): String = getPermissionLabel()
    },

    Contacts(PERMISSION_VIEW_TYPE, R.layout.permission_item_layout,
        "android.permission-group.CONTACTS",
        R.string.perm_contacts_name) {
        override fun getMessage(): String = getString(R.string.perm_contacts_info)
        override fun getIcon(): Int = R.drawable.perm_group_contacts
        override fun getTitle(): String = getPermissionLabel()
    },

    PhotosAndVideos(PERMISSION_VIEW_TYPE, R.layout.permission_item_layout,
        "android.permission-group.READ_MEDIA_VISUAL",
        R.string.perm_photos_and_videos_name) {
        override fun getMessage(): String = getString(R.string.perm_storage_info)
        override fun getIcon(): Int = R.drawable.perm_group_photos_and_videos
        override fun getTitle(): String = getPermissionLabel()
    },

    MusicAndAudio(PERMISSION_VIEW_TYPE, R.layout.permission_item_layout,
        "android.permission-group.READ_MEDIA_AURAL",
        R.string.perm_music_and_audio_name) {
        override fun getMessage(): String = getString(R.string.perm_storage_info)
        override fun getIcon(): Int = R.drawable.perm_group_music_and_audio
        override fun getTitle(): String = getPermissionLabel()
    },

    Notifications(PERMISSION_VIEW_TYPE, R.layout.permission_item_layout,
        "android.permission-group.NOTIFICATIONS",
        R.string.perm_notifications_name) {
        override fun getMessage(): String = getString(R.string.perm_Notifications_info)
        override fun getIcon(): Int = R.drawable.perm_group_notifications
        override fun getTitle(): String = getPermissionLabel()
    },

    /**
     * With an empty group the title is always the fallback string. There is no icon override, so
     * getIcon returns 0.
     */
    BindDeviceAdmin(PERMISSION_VIEW_TYPE, R.layout.permission_item_layout, "",
        R.string.perm_bind_device_admin_name) {
        override fun getMessage(): String
                = get<StringGetter>().bindDeviceAdminMessage

        override fun getTitle(): String = getPermissionLabel()
    },

    SystemAlertWindow(PERMISSION_VIEW_TYPE, R.layout.permission_item_layout, "",
        R.string.perm_system_alert_win_name) {
        override fun getMessage(): String = getString(R.string.perm_sys_alert_win_info)
        override fun getTitle(): String = getPermissionLabel()
    },

    /**
     * Headers pass an empty group and -1, so getPermissionLabel would give an empty string; their
     * title is a fixed heading string instead.
     */
    CategoryHeader(CATEGORY_VIEW_TYPE, R.layout.category_item_layout, "", -1) {
        override fun getTitle(): String {
            return getString(R.string.perm_activity_req_permissions)
        }
    },

    CategoryEspHeader(CATEGORY_VIEW_TYPE, R.layout.category_item_layout, "", -1) {
        override fun getTitle(): String {
            return getString(R.string.perm_esp_sensitive_req_permissions)
        }
    };

    abstract fun getTitle(): String

    /**
     * Any failure in the lookup, such as a group name the device does not define, gives an empty
     * string rather than an exception.
     */
    fun getPermissionGroupLabel(): String {
        if (permissionGroup.isEmpty()) {
            return ""
        }

        return try {
            val packageManager: PackageManager = get()
            val permissionGroupInfo
                    = packageManager.getPermissionGroupInfo(permissionGroup, 0)

            permissionGroupInfo.loadLabel(packageManager).toString()
        } catch (e: Exception) {
            ""
        }
    }

    fun getPermissionLabel(): String {
        val permissionGroupLabel = getPermissionGroupLabel()

        // For example, if Calendar's group lookup returns an empty string, the title becomes the
        // text of perm_calendar_name. Only -1 with no system label gives an empty title.
        return when {
            permissionGroupLabel.isNotEmpty() -> permissionGroupLabel
            defaultLabel != -1 -> getString(defaultLabel)
            else -> ""
        }
    }

    /**
     * Resolves Context from Koin on every call rather than holding it in the enum.
     */
    fun getString(@StringRes resourceId: Int): String = get<Context>().getString(resourceId)
}
