/*
 * A single-page ViewPager adapter showing a fingerprint tip. The page has no data that depends on
 * its position, so the text and both button handlers are set once, in onCreateViewHolder, and
 * binding does nothing. Both buttons forward to TipViewModel.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.TipLayoutBinding
import com.samsung.knox.securefolder.launcher.home.viewmodel.TipViewModel

class TipViewPagerAdapter(private val tipViewModel: TipViewModel): RecyclerView.Adapter<TipViewPagerAdapter.TipViewHolder>() {

    inner class TipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

       /**
        * Bound lazily to the tip_container child; requireViewById throws if the inflated layout
        * lacks that id.
        */
       val tipLayoutBinding: TipLayoutBinding by lazy {
           TipLayoutBinding.bind(itemView.requireViewById(R.id.tip_container))
       }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.tip_layout, parent, false)

        val tipViewHolder = TipViewHolder(view)

        // The view model picks between the tablet and the phone wording.
        tipViewHolder.tipLayoutBinding.descTip.text = if(tipViewModel.isTablet()) parent.context.getString(R.string.fingerprint_tip_tablet) else parent.context.getString(R.string.fingerprint_tip_phone)

        tipViewHolder.tipLayoutBinding.notNowButton.setOnClickListener { tipViewModel.onClickNotNow() }

        tipViewHolder.tipLayoutBinding.registerFingerPrintsButton.setOnClickListener { tipViewModel.onClickOk() }

        return tipViewHolder
    }

    override fun onBindViewHolder(holder: TipViewHolder, position: Int) {

        //No data to show

    }

    /**
     * Exactly one tip page.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
