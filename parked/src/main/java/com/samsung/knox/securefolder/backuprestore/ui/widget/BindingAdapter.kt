/*
 * Data-binding adapters that let layout XML set RecyclerView options, attach a rounded-corner
 * decoration and feed the delete-backup device list to its adapter.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice

@BindingAdapter("has_fixed_size")
fun setHasFixedSize(recyclerView: RecyclerView, hasFixedSize: Boolean) {
    recyclerView.setHasFixedSize(hasFixedSize)
}

@BindingAdapter("fill_bottom_enabled")
fun setFillBottomEnabled(recyclerView: RecyclerView, enabled: Boolean) {
    recyclerView.seslSetFillBottomEnabled(enabled)
}

@BindingAdapter("rounded_item_decoration")
fun setDecoration(recyclerView: RecyclerView, decoration: RoundedCornerItemDecoration?) {
    // A null decoration is ignored. Each non-null call adds another decoration and never replaces
    // one.
    if (decoration == null) return
    recyclerView.addItemDecoration(decoration)
}

@BindingAdapter("delete_backup_devices")
fun setDeleteBackupDevices(recyclerView: RecyclerView, deleteBackupDevices: List<DeleteBackupDevice>?) {
    if (deleteBackupDevices == null) return
    // The cast requires the RecyclerView's adapter to be a DeleteBackupDeviceAdapter already, or
    // it throws. A null list leaves the adapter's current list unchanged, and a non-null one is
    // copied before it is submitted.
    val deleteBackupDeviceAdapter = recyclerView.adapter as DeleteBackupDeviceAdapter
    deleteBackupDeviceAdapter.submitList(deleteBackupDevices.toMutableList())
}
