/*
 * Feeds a RecyclerView one row per app in the list it was given. Each new holder gets an inflated
 * hidden-app row layout, and HiddenAppViewHolder fills in the icon and label when a position is
 * bound.
 */
package com.samsung.knox.launcher.view.hidden

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.model.App
import com.samsung.knox.launcher.databinding.HiddenAppViewBinding
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class HiddenAppListAdapter(private val appList: List<App>) : RecyclerView.Adapter<HiddenAppViewHolder>(),
    KoinComponent {

    override fun getItemCount(): Int {
        return appList.size
    }

    override fun onBindViewHolder(hiddenAppViewHolder: HiddenAppViewHolder, position: Int) {
        hiddenAppViewHolder.bind(appList[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HiddenAppViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val view = HiddenAppViewBinding.inflate(inflater, viewGroup, false).root
        return HiddenAppViewHolder(view)
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }
}
