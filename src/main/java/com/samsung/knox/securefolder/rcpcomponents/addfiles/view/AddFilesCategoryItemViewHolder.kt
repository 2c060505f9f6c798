/*
 * Fills one category row with the icon and label of the category's type and sends taps on the
 * whole row to the view model.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel
import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesCategoryItemBinding
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class AddFilesCategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {
    /**
     * Uses the globally started Koin instance, so Koin must be started before this holder resolves
     * anything.
     */
    override fun getKoin() = GlobalContext.get()
    fun onBindViewHolder(viewModel: AddFilesViewModel, category: AddFilesCategory) {
        val binding = AddFilesCategoryItemBinding.bind(itemView)
        with(binding) {
            // The listener is replaced on each bind, so a recycled row reports the category it now
            // shows.
            root.setOnClickListener { viewModel.onClick(category) }
            categoryIcon.setImageResource(category.type.iconId)
            with(categoryName) { text = context.getString(category.type.textId) }
        }
    }
}
