package com.samsung.knox.securefolder.rcpcomponents.constant

/**
 * The two kinds of add-files fragment; the entries carry no data.
 */
enum class AddFilesFragmentType {
    Category,
    AddFiles,
}
