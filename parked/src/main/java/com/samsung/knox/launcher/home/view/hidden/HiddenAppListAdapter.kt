/*
 * Fills a RecyclerView from a fixed list of Item objects. Each row inflates the hidden-item layout
 * without attaching it, and HiddenAppViewHolder fills that row from the item at the same position.
 * The list is kept as given, with no diffing or notify calls, so the row count is always
 * appList.size.
 */
package com.samsung.knox.launcher.home.view.hidden

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.databinding.HiddenItemViewBinding
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class HiddenAppListAdapter(private val appList: List<Item>) :
    RecyclerView.Adapter<HiddenAppViewHolder>(),
    KoinComponent {
    override fun onBindViewHolder(hiddenAppViewHolder: HiddenAppViewHolder, position: Int) {
        hiddenAppViewHolder.bind(appList[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HiddenAppViewHolder =
        HiddenAppViewHolder(
            HiddenItemViewBinding
                .inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                .root,
        )

    override fun getItemCount(): Int {
        return appList.size
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
