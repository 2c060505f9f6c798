/*
 * Adds layout XML attributes for RecyclerView: autoLockDataList submits a list to the view's
 * AutoLockAdapter, while hasFixedSize and setFillBottomEnabled forward a boolean to RecyclerView
 * methods.
 */
package com.samsung.knox.settings.securefolder.view.widget

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.settings.securefolder.viewmodel.AutoLockData

@BindingAdapter("autoLockDataList")
fun RecyclerView.setAutoLockDataList(autoLockDataList: List<AutoLockData>?) {
    // A null list is ignored, and the cast throws if the adapter is not an AutoLockAdapter.
    autoLockDataList?.run {
        (adapter as AutoLockAdapter).submitList(this) }
}

@BindingAdapter("hasFixedSize")
fun RecyclerView.setHasFixedSize(hasFixedSize: Boolean) = setHasFixedSize(hasFixedSize)

@BindingAdapter("setFillBottomEnabled")
fun RecyclerView.setFillBottomEnabled(fillBottom: Boolean) = seslSetFillBottomEnabled(fillBottom)
