/*
 * A data-binding adapter for the addFilesCategoryItems attribute that passes the bound category
 * list to the RecyclerView's adapter.
 */
package com.samsung.knox.securefolder.rcpcomponents

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesCategoryAdapter
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory

@BindingAdapter("addFilesCategoryItems")
fun setAddFilesCategoryItems(recyclerView: RecyclerView, dataList: List<AddFilesCategory>) {
    (recyclerView.adapter as AddFilesCategoryAdapter).apply {
        this.submitList(dataList)
    }
}
