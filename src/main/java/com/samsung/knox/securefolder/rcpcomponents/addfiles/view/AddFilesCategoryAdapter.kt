/*
 * Feeds a list of AddFilesCategory items into a RecyclerView, letting ListAdapter work out row
 * changes with CategoryComparator whenever a new list is submitted. Each row is inflated from one
 * layout and filled by AddFilesCategoryItemViewHolder, which gets the shared view model so taps on
 * a row reach it.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.CategoryComparator
import androidx.recyclerview.widget.ListAdapter

class AddFilesCategoryAdapter(private val viewModel: AddFilesViewModel) :
    ListAdapter<AddFilesCategory, AddFilesCategoryItemViewHolder>(CategoryComparator()) {
    /**
     * Every position returns 0, so all rows share one holder type.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddFilesCategoryItemViewHolder =
        AddFilesCategoryItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.add_files_category_item,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: AddFilesCategoryItemViewHolder, position: Int) {
        holder.onBindViewHolder(viewModel, getItem(position))
    }
}
