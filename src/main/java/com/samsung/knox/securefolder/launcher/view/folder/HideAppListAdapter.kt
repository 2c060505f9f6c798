package com.samsung.knox.securefolder.launcher.view.folder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.IconUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * RV adapter for Hide Apps.
 *
 * @property appList app list to show
 */
class HideAppListAdapter(val appList: List<App>) : RecyclerView.Adapter<HideViewHolder>(), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which is the first bind.
     */
    private val iconUtil: IconUtil by inject()

    // Inflate views from xml
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HideViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself. Passing parent
        // still lets the XML layout params apply.
        val view = inflater.inflate(R.layout.launcher_hide_view, parent, false)
        return HideViewHolder(view)
    }

    // Link icon and label for each view
    override fun onBindViewHolder(holder: HideViewHolder, position: Int) {
        // The holder caches no child views, so both views are looked up on every bind. The icon is
        // stored as bytes and decoded each time.
        holder.itemView.findViewById<AppCompatImageView>(R.id.hide_app_icon)
            .setImageDrawable(iconUtil.byteArrayToDrawable(appList[position].icon))
        holder.itemView.findViewById<AppCompatTextView>(R.id.hide_app_label)
            .text = appList[position].label
    }

    // Required function and return the number of rv item
    override fun getItemCount() = appList.size

}
