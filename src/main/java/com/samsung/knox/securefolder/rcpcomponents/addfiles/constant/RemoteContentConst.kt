/*
 * Groups intent extra keys, MIME type filters, a package name, a picker action, a FileProvider
 * authority and a policy key as string constants.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.constant

object RemoteContentConst {
    /**
     * Intent extra keys.
     */
    const val REQUEST_CODE = "requestCode"
    const val SELECTED_ITEMS = "selectedItems"
    const val CONTENT_TYPE = "CONTENT_TYPE"
    /**
     * Key casing differs across entries (cloud_included, EXCLUDE_CLOUD, multi-pick), so each value
     * must be copied exactly.
     */
    const val CLOUD_INCLUDE = "cloud_included"
    const val SELECTOR_CATEGORY_TYPE = "SELECTOR_CATEGORY_TYPE"
    const val MULTI_PICK = "multi-pick"
    const val EXCLUDE_CLOUD = "EXCLUDE_CLOUD"

    /**
     * Types
     */
    const val ALL_TYPE = "*/*"
    /**
     * Type/subtype wildcards for any image or any video, while ALL_TYPE matches every type.
     */
    const val GALLERY_IMAGE_TYPE = "image/*"
    const val GALLERY_VIDEO_TYPE = "video/*"

    /**
     * Packages
     */
    const val GALLERY_PACKAGE_NAME = "com.sec.android.gallery3d"

    const val MY_FILES_PICK_ACTION = "com.sec.android.app.myfiles.PICK_DATA_MULTIPLE"

    /**
     * FileProvider authority of MyFiles.
     */
    const val MY_FILES_FILE_PROVIDER = "com.sec.android.app.myfiles.FileProvider"

    /**
     * DocumentsUI Policy key for Remote Content Provider.
     */
    const val DOCUMENTS_UI_POLICY: String = "DocumentsUIPolicy"
}
