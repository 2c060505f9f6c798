/*
 * Defines the rows of a permission screen as enum constants, each carrying a view type and a
 * layout resource, and most overriding the title, message and icon getters declared in
 * PermissionItemAction. Those getters compute text on every read through Koin-injected
 * dependencies declared at the bottom of the enum, so Koin must be started before any title or
 * message is read. Constants that skip an override keep the interface default, an empty string or
 * icon 0.
 */
package com.samsung.knox.securefolder.common.viewmodel

import android.content.Context

import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.constant.PermissionViewType
import com.samsung.knox.securefolder.common.util.string.StringGetter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every constant is a separate instance, so each holds its own lazy injected fields below,
 * resolved on that constant's first access.
 */
enum class PermissionItem(val viewType: PermissionViewType, private val layout: Int) : PermissionItemAction, KoinComponent {
    Calendar(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_calendar_name)
        override val message get() = context.getString(R.string.perm_calendar_info)
        override val icon get() = R.drawable.perm_group_calendar
    },
    Contacts(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_contacts_name)
        override val message get() = context.getString(R.string.perm_contacts_info)
        override val icon get() = R.drawable.perm_group_contacts
    },
    PhotosAndVideos(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_photos_and_videos_name)
        override val message get() = context.getString(R.string.perm_storage_info)
        override val icon get() = R.drawable.perm_group_photos_and_videos
    },
    MusicAndAudio(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_music_and_audio_name)
        override val message get() = context.getString(R.string.perm_storage_info)
        override val icon get() = R.drawable.perm_group_music_and_audio
    },
    Phone(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_phone_name)
        override val message get() = context.getString(R.string.perm_phone_info)
        override val icon get() = R.drawable.perm_group_phone
    },
    /**
     * With no icon override, this row's icon is the default 0, and its message comes from
     * StringGetter rather than a string resource.
     */
    BindDeviceAdmin(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_bind_device_admin_name)
        override val message get() = stringGetter.bindDeviceAdminMessage
    },
    /**
     * Like BindDeviceAdmin, this row keeps the default icon 0.
     */
    SystemAlertWindow(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_system_alert_win_name)
        override val message get() = context.getString(R.string.perm_sys_alert_win_info)
    },
    /**
     * A spacer row with no body, so its title, message and icon all stay at the interface
     * defaults.
     */
    Space(
        PermissionViewType.SPACE_VIEW_TYPE,
        R.layout.space_item_layout
    ),
    CategoryHeaderForCallerSettings(
        PermissionViewType.CATEGORY_VIEW_TYPE,
        R.layout.category_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_activity_body_settings)
    },
    CategoryHeader(
        PermissionViewType.CATEGORY_VIEW_TYPE,
        R.layout.category_item_layout
    ) {
        // On China models this uses a fixed resource string. Otherwise it formats the
        // secure_folder_name setting into perm_activity_body, and an empty setting falls back to
        // app_real_name, so an unnamed folder still gets a name in the text. The value is
        // recomputed on every read, so it reflects the current setting.
        override val title get() =
            if (deviceUtil.isChinaModel()) {
                context.getString(R.string.perm_activity_req_permissions)
            } else {
                val folderName: CharSequence =
                    settingsWrapper.getStringForUser("secure_folder_name", 0, "secure")
                String.format(
                    context.getString(R.string.perm_activity_body),
                    if (folderName.isEmpty()) {
                        context.getString(R.string.app_real_name)
                    } else {
                        folderName
                    }
                )
            }
    },
    CategoryEspHeader(
        PermissionViewType.CATEGORY_VIEW_TYPE,
        R.layout.category_item_layout
    ) {
        override val title get() = context.getString(R.string.perm_esp_sensitive_req_permissions)
    }
    ;

    /**
     * Lazy Koin injections shared by the constants' getters; each one resolves on first access,
     * not when the enum class loads.
     */
    val context: Context by inject()
    val stringGetter: StringGetter by inject()
    val deviceUtil: DeviceUtil by inject()
    val settingsWrapper: SettingsWrapper by inject()
}
