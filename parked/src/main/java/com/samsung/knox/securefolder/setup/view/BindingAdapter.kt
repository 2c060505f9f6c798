/*
 * Data binding adapters that let layout XML attach an editor-action callback, select all of an
 * EditText's text, set a movement method or spannable text, and push permission items into a
 * RecyclerView's list adapter.
 */
package com.samsung.knox.securefolder.setup.view

import android.text.Selection
import android.text.SpannableString
import android.text.method.MovementMethod
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.setup.viewmodel.PermissionItem

@BindingAdapter("onEditorAction")
fun EditText.onEditorAction(function: (id: Int) -> Boolean) {
    // The lambda's Boolean becomes the listener's return value, so returning true marks the editor
    // action as consumed.
    setOnEditorActionListener { _, id, _ ->
        function.invoke(id)
    }
}

@BindingAdapter("allSelection")
fun allSelection(editText: EditText, allSelection: Boolean) {
    // Does nothing when the flag is false or the text is null; for text of length 5 the selection
    // spans 0 to 5.
    if (allSelection) editText.text?.apply {
        Selection.setSelection(this, 0, length)
    }
}

@BindingAdapter("movement_method")
fun movementMethod(textView: TextView, movementMethod: MovementMethod) {
    textView.movementMethod = movementMethod
}

@BindingAdapter("spannable_text")
fun setVisibility(textView: TextView, spannableString: SpannableString) {
    textView.text = spannableString
}

@BindingAdapter("permission_items")
fun setPermissionItems(recyclerView: RecyclerView, permissionItems: List<PermissionItem>?) {
    permissionItems?.apply {
        // A null list is ignored, and the RecyclerView's adapter must already be a
        // PermissionsAdapter or this cast throws.
        val adapter = recyclerView.adapter as PermissionsAdapter
        adapter.submitList(permissionItems)
    }
}
