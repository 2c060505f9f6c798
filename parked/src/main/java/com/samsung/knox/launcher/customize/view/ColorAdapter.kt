/*
 * Adapts the shared color list to grid cells for a color picker, with a check shown on one
 * selected cell. The starting selection comes from the view model's stored color position. getView
 * paints each cell's color and description and shows the check only at the selected position.
 * onClickItem moves the check and reports the new position to the view model.
 */
package com.samsung.knox.launcher.customize.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.samsung.knox.common.customize.constants.IconList
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.customize.constant.CustomColorDescription
import com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel

class ColorAdapter (private val context: Context) : BaseAdapter(), CustomizeItemClickListener {
    // Shared with the hosting screen, whose context is the ViewModelStoreOwner
    private val viewModel by lazy { ViewModelProvider(context as ViewModelStoreOwner)[CustomizeViewModel::class.java] }
    /**
     * This is the cell that last got the check. unselect clears only this view, so it must be kept
     * pointing at the cell bound to selectedPosition.
     */
    private var selectedView: View? = null
    /**
     * Reading this during construction triggers the lazy view model, so the context must already
     * be a ViewModelStoreOwner when the adapter is created.
     */
    private var selectedPosition = viewModel.colorPositionValue
    private val colorList: List<Int> = IconList.colorList

    /**
     * CustomColorDescription entries are indexed by the same position as colorList, so the two
     * must list colors in the same order.
     */
    private fun getDescription(position: Int) = context.getString(CustomColorDescription.values()[position].resId)
    private fun select(itemView: View, position: Int) {
        itemView.requireViewById<View>(R.id.check).visibility = View.VISIBLE
        selectedView = itemView
        selectedPosition = position
    }
    private fun setBackgroundColor(itemView: View, position: Int) {
        itemView.requireViewById<View>(R.id.circle).setBackgroundResource(IconList.colorList[position])
    }
    private fun setDescription(itemVIew: View, position: Int) {
        itemVIew.contentDescription = getDescription(position)
    }
    private fun unselect() {
        selectedView?.findViewById<View>(R.id.check)?.visibility = View.GONE
    }

    override fun getCount() =
        colorList.size

    override fun getItem(position: Int) =
        colorList[position]

    override fun getItemId(position: Int) =
        position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.color_grid_cell, null)

        setBackgroundColor(view, position)
        setDescription(view, position)
        // The check is set or cleared on every bind, so a recycled cell shows its own state.
        if (position == selectedPosition) select(view, position) else view.requireViewById<View>(R.id.check).visibility = View.GONE

        return view
    }

    override fun onClickItem(itemView: View, position: Int) {
        // unselect must run before select because select replaces selectedView. Reversed, the new
        // cell's check would be cleared and the old one would stay visible.
        unselect()
        select(itemView, position)
        viewModel.clickColorItem(position)
    }
}
