/*
 * Data binding adapters that connect custom layout attributes to RecyclerView calls, so layouts
 * can set list content, sizing and decoration declaratively.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice

/**
 * A null list is ignored. The adapter must be a DeleteBackupDeviceAdapter or the cast throws.
 * toList passes a fresh copy instead of the bound list itself.
 */
@BindingAdapter("deleteBackupDevices")
fun setDeleteBackupDevices(recyclerView: RecyclerView, list: List<DeleteBackupDevice>?) {
    list ?: return
    (recyclerView.adapter as DeleteBackupDeviceAdapter).submitList(list.toList())
}

@BindingAdapter("hasFixedSize")
fun setHasFixedSize(recyclerView: RecyclerView, hasFixedSize: Boolean) {
    recyclerView.setHasFixedSize(hasFixedSize)
}

@BindingAdapter("isFillBottomEnabled")
fun setFillBottomEnabled(recyclerView: RecyclerView, enabled: Boolean) {
    recyclerView.seslSetFillBottomEnabled(enabled)
}

/**
 * A null decoration is ignored. Each binding call adds one more decoration rather than replacing
 * an earlier one.
 */
@BindingAdapter("decoration")
fun setDecoration(recyclerView: RecyclerView, decoration: RoundedCornerItemDecoration?) {
    decoration ?: return
    recyclerView.addItemDecoration(decoration)
}
