/*
 * Feeds a view pager a single fingerprint tip page whose text and buttons are fully set up when
 * its holder is created. The text depends on TipViewModel.isTablet at that moment, and both
 * buttons forward their clicks to the view model. Binding does nothing because there is only one
 * page.
 */
package com.samsung.knox.launcher.home.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.TipLayoutBinding
import com.samsung.knox.launcher.home.viewmodel.TipViewModel

class TipViewPagerAdapter(private val tipViewModel: TipViewModel) :
    RecyclerView.Adapter<TipViewPagerAdapter.TipViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.tip_layout, parent, false)
        return TipViewHolder(view).apply {
            // The phone or tablet text is chosen once per created holder and is not updated
            // afterwards.
            tipLayoutBinding.descTip.text = parent.context.getString(
                if (tipViewModel.isTablet()) R.string.fingerprint_tip_tablet else R.string.fingerprint_tip_phone
            )

            tipLayoutBinding.notNowButton.setOnClickListener {
                tipViewModel.onClickNotNow()
            }

            tipLayoutBinding.registerFingerPrintsButton.setOnClickListener {
                tipViewModel.onClickOk()
            }
        }
    }

    /**
     * Exactly one page, so onCreateViewHolder runs for position 0 only.
     */
    override fun getItemCount() = 1

    // The single page is fully set up in onCreateViewHolder
    override fun onBindViewHolder(holder: TipViewHolder, position: Int) {
    }

    inner class TipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Bound on first access; requireViewById throws if the inflated tip layout has no view
         * with id tip_container.
         */
        val tipLayoutBinding: TipLayoutBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TipLayoutBinding.bind(itemView.requireViewById(R.id.tip_container))
        }
    }
}
