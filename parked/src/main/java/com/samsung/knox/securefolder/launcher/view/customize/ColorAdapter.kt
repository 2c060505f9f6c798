/*
 * Shows a grid of color swatches from IconList.colorList and keeps one checked swatch in step with
 * the shared CustomizeViewModel. getView fills or reuses a cell, paints its circle and sets its
 * accessibility text. On the first bind of the stored position, getView also marks that cell as
 * checked. A click arrives through CustomizeItemClickListener, hides the old check, shows the new
 * one and then reports the position to the view model.
 */
package com.samsung.knox.securefolder.launcher.view.customize

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.launcher.model.CustomColorDescription
import com.samsung.knox.securefolder.launcher.model.IconList
import com.samsung.knox.securefolder.launcher.viewmodel.CustomizeViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory

class ColorAdapter(val context: Context) : BaseAdapter(), CustomizeItemClickListener {

    /**
     * The context must be a ViewModelStoreOwner, or construction throws ClassCastException. Every
     * adapter built from that same owner gets the same CustomizeViewModel instance.
     */
    private val viewModel: CustomizeViewModel =
        ViewModelProvider(context as ViewModelStoreOwner, ViewModelFactory())[CustomizeViewModel::class.java]

    private var selectedView: View? = null
    private var selectedPosition = viewModel.colorPosition_2
    /**
     * Stays true until the cell at selectedPosition is first bound, so the starting selection is
     * applied only once.
     */
    private var isInitial = true

    private val colorList: List<Long> = IconList.colorList

    override fun getCount() = colorList.size

    override fun getItem(position: Int) = colorList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val cellView = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.color_grid_cell, null)

        setBackgroundColor(cellView, position)
        cellView.setDescription(position)
        cellView.setInitialSelect(position)
        return cellView
    }

    override fun onClickItem(itemView: View, position: Int) {
        unselect()
        select(itemView, position)
        viewModel.clickColorItem(position)
    }

    private fun unselect() {
        selectedView?.findViewById<View>(R.id.check)?.visibility = View.GONE
    }

    private fun select(itemView: View, position: Int) {
        itemView.findViewById<View>(R.id.check).visibility = View.VISIBLE
        selectedView = itemView
        selectedPosition = position
    }

    /**
     * Kotlin's toInt keeps the low 32 bits of the Long, which is the ARGB int that
     * GradientDrawable.setColor takes.
     */
    private fun setBackgroundColor(itemView: View, position: Int) {
        val bgView = itemView.findViewById<View>(R.id.circle)
        (bgView.background as GradientDrawable).setColor(IconList.colorList[position].toInt())
    }

    private fun View.setDescription(position: Int) {
        contentDescription = getDescription(position)
    }

    private fun getDescription(position: Int): String {
        // Indexes the enum by grid position, so CustomColorDescription needs at least as many
        // entries as colorList, in the same order.
        val resId = CustomColorDescription.values()[position].resId
        return context.getString(resId)
    }

    private fun View.setInitialSelect(position: Int) {
        if (!isInitial) return
        if (position == selectedPosition) {
            select(this, position)
            isInitial = false
        }
    }

}
