/*
 * Defines the fixed set of rows on a setup permission screen, each constant pairing a
 * PermissionViewType with the layout resource used to inflate it. Text comes from string resources
 * through an injected Context, except the device admin message, which comes from IStringGetter,
 * and one header whose title depends on the device model and a stored folder name. An accessor a
 * constant does not override falls back to PermissionItemAction, giving an empty string or icon 0.
 * Dependencies come from Koin lazily, so Koin must be started before a title or message is first
 * read.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.string.IStringGetter
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.setup.constant.PermissionViewType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The two constructor values are fixed per constant, while text and icon are produced by the
 * overridden methods on each call, so they follow the current Context resources whenever they are
 * read.
 */
enum class PermissionItem(
    val viewType: PermissionViewType,
    val layout: Int,
) : PermissionItemAction, KoinComponent {
    Contacts(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override fun getTitle(): String {
            return context.getString(R.string.perm_contacts_name)
        }

        override fun getMessage(): String {
            return context.getString(R.string.perm_contacts_info)
        }

        override fun getIcon(): Int {
            return R.drawable.perm_group_contacts
        }
    },
    Phone(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override fun getTitle(): String {
            return context.getString(R.string.perm_phone_name)
        }

        override fun getMessage(): String {
            return context.getString(R.string.perm_phone_info)
        }

        override fun getIcon(): Int {
            return R.drawable.perm_group_phone_calls
        }
    },
    Storage(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override fun getTitle(): String {
            return context.getString(R.string.perm_storage_name)
        }

        override fun getMessage(): String {
            return context.getString(R.string.perm_storage_info)
        }

        override fun getIcon(): Int {
            return R.drawable.perm_group_storage
        }
    },
    Calendar(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override fun getTitle(): String {
            return context.getString(R.string.perm_calendar_name)
        }

        override fun getMessage(): String {
            return context.getString(R.string.perm_calendar_info)
        }

        override fun getIcon(): Int {
            return R.drawable.perm_group_calendar
        }
    },
    /**
     * Has no getIcon override, so it reports icon 0 from the interface default, as
     * SystemAlertWindow does too.
     */
    BindDeviceAdmin(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override fun getTitle(): String {
            return context.getString(R.string.perm_bind_device_admin_name)
        }

        override fun getMessage(): String {
            return stringGetter.getBindDeviceAdminMessage()
        }
    },
    SystemAlertWindow(
        PermissionViewType.PERMISSION_VIEW_TYPE,
        R.layout.permission_item_layout
    ) {
        override fun getTitle(): String {
            return context.getString(R.string.perm_system_alert_win_name)
        }

        override fun getMessage(): String {
            return context.getString(R.string.perm_sys_alert_win_info)
        }
    },
    /**
     * Overrides nothing, so its title and message are empty strings and its icon is 0; only its
     * view type and layout set it apart.
     */
    Space(
        PermissionViewType.SPACE_VIEW_TYPE,
        R.layout.space_item_layout
    ),
    CategoryHeaderForCallerSettings(
        PermissionViewType.CATEGORY_VIEW_TYPE,
        R.layout.category_item_layout
    ) {
        override fun getTitle(): String {
            return context.getString(R.string.perm_activity_body_settings)
        }
    },
    CategoryHeader(
        PermissionViewType.CATEGORY_VIEW_TYPE,
        R.layout.category_item_layout
    ) {
        override fun getTitle(): String {
            // On China models the title is a fixed resource string and the stored folder name is
            // never read.
            if (deviceUtil.isChinaModel()) {
                return context.getString(R.string.perm_activity_req_permissions)
            }
            // Reads the secure_folder_name setting through the wrapper with user id 0 and table
            // name secure.
            var str = sfwSettingsWrapper.getStringForUser("secure_folder_name", 0, "secure")
            // Fall back to the app name when no custom folder name is set
            if (str.isEmpty()) {
                str = context.getString(R.string.app_real_name)
            }
            // The chosen name fills the perm_activity_body template; for a stored name of Work and
            // a template with one %s placeholder, the result is that sentence with Work in place
            // of the placeholder.
            return String.format(context.getString(R.string.perm_activity_body), str)
        }
    },
    CategoryEspHeader(
        PermissionViewType.CATEGORY_VIEW_TYPE,
        R.layout.category_item_layout
    ) {
        override fun getTitle(): String {
            return context.getString(R.string.perm_esp_sensitive_req_permissions)
        }
    };

    /**
     * Resolved from Koin on first access, not when the enum class loads, so referencing a constant
     * alone needs no Koin setup.
     */
    val context: Context by inject()
    val stringGetter: IStringGetter by inject()
    val deviceUtil: DeviceUtil by inject()
    val sfwSettingsWrapper: SfwSettingsWrapper by inject()
}
