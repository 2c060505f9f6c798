package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import androidx.recyclerview.widget.DiffUtil

/**
 * Row changes of the add-files category list: a category is one row per type.
 */
class CategoryComparator : DiffUtil.ItemCallback<AddFilesCategory>() {
    override fun areItemsTheSame(oldItem: AddFilesCategory, newItem: AddFilesCategory): Boolean =
        oldItem.type == newItem.type

    override fun areContentsTheSame(oldItem: AddFilesCategory, newItem: AddFilesCategory): Boolean =
        oldItem.type == newItem.type
}
