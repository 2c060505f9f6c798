/*
 * Static view-binding helpers that adjust single views: one sets a view's width as a fraction of
 * its ConstraintLayout parent, one changes the left padding of the platform search plate inside a
 * SearchView, and one attaches a vertical list of items to a RecyclerView; they share no state.
 */
package com.samsung.knox.launcher.home

import android.view.View
import android.widget.SearchView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.home.view.hidden.HiddenAppListAdapter

import dc.KoinComponent

object HomeBinding : KoinComponent {
    /**
     * The layout params are cast to ConstraintLayout params, so the view must sit directly inside
     * a ConstraintLayout; widthPercent is a fraction of the parent's width, for example 0.5 for
     * half.
     */
    @JvmStatic
    fun bindRecyclerViewWidthPercent(view: View, widthPercent: Float) {
        (view.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = widthPercent
    }

    @JvmStatic
    fun bindSearchPlatePaddingStart(view: View, padding: Int) {
        val searchView = view as SearchView
        // The plate's id is looked up by name at run time; only the left padding changes, while
        // top, right and bottom keep their current values.
        val searchPlateId = searchView.context.resources.getIdentifier("android:id/search_plate", null, null)
        val searchPlate = searchView.findViewById<View>(searchPlateId)
        searchPlate.setPadding(padding, searchPlate.paddingTop, searchPlate.paddingRight, searchPlate.paddingBottom)
    }

    @JvmStatic
    fun bindSelectedItemList(recyclerView: RecyclerView, itemList: List<Item>) {
        // Each call builds a new layout manager and adapter, so the whole list is rebuilt whenever
        // it is bound.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = HiddenAppListAdapter(itemList)
    }
}
