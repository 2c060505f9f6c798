/*
 * Enum tagging list items as permission, category or space view types.
 */
package com.samsung.knox.securefolder.common.constant

enum class PermissionViewType {
    PERMISSION_VIEW_TYPE,
    CATEGORY_VIEW_TYPE,
    SPACE_VIEW_TYPE
}
