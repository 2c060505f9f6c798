/*
 * Shows one app row from a data-bound layout and toggles the app's checked LiveData when the row
 * is tapped. bind sets the app on the binding and installs a new click listener each time, so a
 * recycled holder acts on its current item. For search rows, bind also rewrites the label with the
 * query highlighted. On each such bind, TextHighlight is looked up from the holder's own scope if
 * it has one, otherwise from Koin's root scope.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.u_2
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem
import com.samsung.knox.securefolder.launcher.databinding.RvAddAppsItemBinding
import com.samsung.knox.securefolder.launcher.search.viewmodel.TextHighlight

import sb.a_2
import sb.b_2

class AppViewHolder private constructor(private val binding: RvAddAppsItemBinding) :
    RecyclerView.t0_2(binding.root), a_2 {

    fun bind(item: AddAppsListItem.AppItem, itemClick: ItemClick, query: String) {
        binding.app = item.app

        // Toggle the checked state and report the click; ignored while the state is unknown
        itemView.setOnClickListener {
            val isChecked = item.app.isCheckedLiveData.e() ?: return@setOnClickListener
            // The negated value is written back before itemClick runs, so the callback comes after
            // the toggle.
            item.app.isCheckedLiveData.n(isChecked.not())
            itemClick.onClick(item.app)
        }

        // Only search rows set the label text directly here. Other rows show whatever the layout's
        // binding of item.app produces.
        if (item.isSearch) {
            setHighlightText(item.app.label, query)
        }
    }

    private fun setHighlightText(text: String, query: String) {
        val component: Any = this
        val textHighlight = (if (component is b_2) component.scope else getKoin().i().f())
            .f<TextHighlight>(TextHighlight::class, null, null)
        binding.label.text = textHighlight.getHighlightString(binding.label.paint, text, query)
    }

    companion object {
        fun create(parent: ViewGroup, lifecycleOwner: u_2): AppViewHolder {
            return RvAddAppsItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // With a lifecycle owner set, the layout's LiveData expressions can update while
                // that owner is active.
                this.lifecycleOwner = lifecycleOwner
            }.run {
                AppViewHolder(this)
            }
        }
    }
}
