/*
 * Data binding adapters for settings: one passes a radio button's view id to a click callback, the
 * other sends an auto lock list to a RecyclerView.
 */
package com.samsung.knox.securefolder.settings.view

import android.widget.RadioButton
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.settings.model.AutoLockData
import com.samsung.knox.securefolder.settings.widget.AutoLockAdapter

@BindingAdapter("onRadioButtonClick")
fun RadioButton.onRadioButtonClick(function: (viewId: Int) -> Unit) = setOnClickListener { function(it.id) }


@BindingAdapter("auto_lock_data_list")
fun setAutoLockDataList(recyclerView: RecyclerView, autoLockDataList: List<AutoLockData>?) {
    // A null list leaves the current items unchanged; any other list is cast to AutoLockAdapter
    // and submitted.
    if (autoLockDataList == null) {
        return
    }
    (recyclerView.adapter as AutoLockAdapter).submitList(autoLockDataList)
}
