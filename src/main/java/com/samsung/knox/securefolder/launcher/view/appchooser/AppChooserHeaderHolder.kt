/*
 * View holder for the app chooser's section header, a single TextView whose title is picked from
 * Label when it is created. For search lists the adapter later calls updateCount to append the
 * number of results.
 */
package com.samsung.knox.securefolder.launcher.view.appchooser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.R

class AppChooserHeaderHolder(val view: View) : RecyclerView.ViewHolder(view) {
    fun updateCount(listSize: Int) {
        // For 5 results, the header becomes the search title followed by " (5)".
        val count = " (${listSize})"
        view.findViewById<TextView>(R.id.header).text = view.context.resources.getString(R.string.search_apps_label) + count
    }

    /**
     * Chooses the header title: apps from the phone, hidden apps, or search results.
     */
    enum class Label {
        INSTALLABLE,
        HIDDEN,
        SEARCH
    }

    companion object {
        fun from(parent: ViewGroup, label: Label): AppChooserHeaderHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(
                R.layout.app_chooser_header_item, parent, false
            )
            val resources = parent.context.resources
            (view as TextView).text = when (label) {
                AppChooserHeaderHolder.Label.INSTALLABLE -> resources.getString(R.string.add_apps_from_phone)
                AppChooserHeaderHolder.Label.HIDDEN -> resources.getString(R.string.hidden_apps_label)
                AppChooserHeaderHolder.Label.SEARCH -> resources.getString(R.string.search_apps_label)
            }
            return AppChooserHeaderHolder(view)
        }
    }
}
