/*
 * Supplies the color swatch grid for customization, one cell per IconList.colorList entry, and
 * keeps a check mark on the chosen swatch. getView sets each cell's background, accessibility
 * description and check state. onClickItem moves the check from the remembered cell to the clicked
 * one and reports the position to the shared CustomizeViewModel. The starting choice comes from
 * the view model, and selectedView and selectedPosition carry the current choice between binds and
 * clicks.
 */
package com.samsung.knox.securefolder.launcher.customize.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.common.customize.constants.IconList
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.customize.constant.CustomColorDescription
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel

class ColorAdapter(private val context: Context) : BaseAdapter(), CustomizeItemClickListener {
    private var selectedView: View? = null

    // The hosting context doubles as the ViewModelStoreOwner of the shared view model
    private val viewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[CustomizeViewModel::class.java]
    }
    /**
     * Reading colorPositionValue here forces the lazy view model during construction, so the
     * context cast runs when the adapter is created.
     */
    private var selectedPosition = viewModel.colorPositionValue

    private val colorList = IconList.colorList

    override fun getCount(): Int {
        return colorList.size
    }

    override fun getItem(position: Int): Any {
        return colorList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, itemView: View?, parent: ViewGroup?): View {
        var view = itemView
        if (view == null) {
            // Inflates a new cell only when there is no recycled view to reuse.
            view = LayoutInflater.from(parent?.context).inflate(R.layout.color_grid_cell, null)
        }

        view!!.run {
            setBackgroundColor(this, position)
            setDescription(this, position)
            // The check is set or cleared on every bind, so a recycled cell shows its own state.
            if (position == selectedPosition) select(this, position) else requireViewById<View>(R.id.check).visibility = View.GONE
        }

        return view
    }

    private fun setBackgroundColor(itemView: View, position: Int) {
        itemView.requireViewById<View>(R.id.circle).setBackgroundResource(IconList.colorList[position])
    }

    private fun setDescription(itemVIew: View, position: Int) {
        itemVIew.contentDescription = getDescription(position)
    }

    private fun getDescription(position: Int): String {
        // The description is indexed by the same position as the color, so CustomColorDescription
        // must list its entries in colorList's order.
        return context.getString(CustomColorDescription.values()[position].resId)
    }

    /**
     * Runs on both bind and click, so selectedView always tracks the last cell shown or clicked as
     * selected, which unselect later clears.
     */
    private fun select(itemView: View, position: Int) {
        itemView.requireViewById<View>(R.id.check).visibility = View.VISIBLE
        selectedView = itemView
        selectedPosition = position
    }

    override fun onClickItem(itemView: View, position: Int) {
        unselect()
        select(itemView, position)
        viewModel.clickColorItem(position)
    }

    private fun unselect() {
        // Does nothing while no cell has been selected yet, since selectedView is still null.
        selectedView?.findViewById<View>(R.id.check)?.visibility = View.GONE
    }
}
