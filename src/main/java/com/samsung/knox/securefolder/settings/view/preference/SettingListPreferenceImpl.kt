/*
 * Draws one radio-button row from a ListPreferenceItemData. The flow is attachToParent, then
 * onBindViewHolder, then update. attachToParent sets the layout and adds the row only when the
 * data is visible. onBindViewHolder stores the holder and calls update, which sets the checked
 * state, title and divider margin and installs a click listener. A click runs the data's event
 * action, then refreshes the whole adapter so every row rebinds and shows the new checked state.
 * Missing views or a missing adapter throw IllegalStateException, which update catches and records
 * in history.
 */
package com.samsung.knox.securefolder.settings.view.preference

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceViewHolder
import androidx.preference.seslDividerStartMargin
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingListPreferenceImpl(
    private val context: Context,
    private val listPreferenceItemData: ListPreferenceItemData
) : Preference(context, null), KoinComponent, SettingPreference {
    private val tag = SettingListPreferenceImpl::class.java.simpleName
    /**
     * This stays null until the first bind, and update() only logs an error before then.
     */
    private var storedHolder: PreferenceViewHolder? = null
    private val history: History by inject(named("applicationHistory"))

    private fun getAdapter(holder: PreferenceViewHolder): RecyclerView.Adapter<*> {
        // bindingAdapter is null while the holder is not bound to an adapter, and the click
        // handler then throws here.
        return holder.bindingAdapter ?: throw IllegalStateException("Cannot found BindingAdapter")
    }

    private fun getRadioButton(holder: PreferenceViewHolder): RadioButton {
        return (holder.findViewById(R.id.radio_button) ?: throw IllegalStateException("Radio button is null!!")) as RadioButton
    }

    private fun getRootContainer(holder: PreferenceViewHolder): View {
        return holder.itemView
    }

    private fun getTitleTextView(holder: PreferenceViewHolder): TextView {
        return (holder.findViewById(R.id.title) ?: throw IllegalStateException("Title is null!!")) as TextView
    }

    private fun initClickListener(holder: PreferenceViewHolder) = with(getRootContainer(holder)) {
        setOnClickListener {
            // Koin resolves the second argument from the parameter type that start() declares.
            listPreferenceItemData.eventAction.start(this@SettingListPreferenceImpl.context, get())
            // The whole list is refreshed because the action may change the checked state of other
            // rows as well as this one.
            getAdapter(holder).notifyDataSetChanged()
        }
    }

    private fun initLayout(holder: PreferenceViewHolder) {
        getRadioButton(holder).isChecked = listPreferenceItemData.isChecked

        getTitleTextView(holder).text = listPreferenceItemData.getTitle(context)

        holder.seslDividerStartMargin = context.resources.getDimensionPixelOffset(R.dimen.list_preference_divider_start_margin)
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        if (!listPreferenceItemData.isVisible) {
            history.w(tag, "attachToParent() - item is not visible!!")
            return
        }

        // The layout is set before the row is added so that the row's view is created from it.
        layoutResource = R.layout.list_preference_item_layout
        preferenceGroup.addPreference(this)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        storedHolder = holder
        update()
    }

    override fun update() {
        val holder = storedHolder ?: run {
            history.e(tag, "update() - holder is null!!")
            return
        }

        // If initLayout throws, the click listener is not installed for this bind.
        try {
            initLayout(holder)
            initClickListener(holder)
        } catch (e: IllegalStateException) {
            history.t(e)
        }
    }
}
