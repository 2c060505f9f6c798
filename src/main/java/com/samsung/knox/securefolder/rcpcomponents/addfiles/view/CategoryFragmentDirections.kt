/*
 * Supplies argument-free navigation directions for the category-to-add-files action.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.samsung.knox.securefolder.R

/**
 * Private constructor, so only the companion function is usable from outside.
 */
class CategoryFragmentDirections private constructor() {
    companion object {
        fun actionCategoryFragmentToAddFilesFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_category_fragment_to_add_files_fragment)
    }
}
