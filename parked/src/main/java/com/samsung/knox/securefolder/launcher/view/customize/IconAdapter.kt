/*
 * Shows a grid of icon choices from IconList.iconList and marks the chosen cell in step with the
 * shared CustomizeViewModel. One of the choices is drawn as a text letter instead of an image.
 * Each bind sets the image or the letter, the accessibility text, and either the selected or the
 * dimmed look. A click unselects the previous cell, selects the new one and reports the position
 * to the view model. updateTextIcon lets another component change the letter that is shown.
 */
package com.samsung.knox.securefolder.launcher.view.customize

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.launcher.model.CustomIconDescription
import com.samsung.knox.securefolder.launcher.model.IconList
import com.samsung.knox.securefolder.launcher.viewmodel.CustomizeViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory

class IconAdapter(val context: Context) : BaseAdapter(), CustomizeItemClickListener, TextIconUpdateListener {

    private val viewModel: CustomizeViewModel =
        ViewModelProvider(context as ViewModelStoreOwner, ViewModelFactory())[CustomizeViewModel::class.java]

    private var selectedView: View? = null
    /**
     * Holds the cell bound at FIRST_LETTER_ICON_POSITION so that updateTextIcon can change its
     * letter without rebinding the grid.
     */
    private var letterView: View? = null
    private var firstLetter = viewModel.firstLetter
    private var selectedPosition = viewModel.iconPosition_2

    private val iconList: List<Int> = IconList.iconList

    override fun getCount() = iconList.size

    override fun getItem(position: Int) = iconList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun updateTextIcon(newLetter: String) {
        firstLetter = newLetter
        // Only the text changes here; the contentDescription set in setDescription keeps the old
        // letter until the cell is bound again.
        letterView?.findViewById<TextView>(R.id.first_letter)?.text = firstLetter
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val cellView = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.icon_grid_cell, null)
        cellView.setItemImage(position)
        cellView.setDescription(position)
        cellView.setInitialSelect(position)
        return cellView
    }

    override fun onClickItem(itemView: View, position: Int) {
        unselect()
        select(itemView, position)
        viewModel.clickIconItem(position)
    }

    private fun unselect() {
        selectedView?.let { unselect(it) }
    }

    private fun unselect(itemView: View) {
        itemView.findViewById<View>(R.id.selected_circle).visibility = View.INVISIBLE
        setAlpha(itemView, UNSELECTED_ALPHA)
    }

    private fun select(itemView: View, position: Int) {
        itemView.findViewById<View>(R.id.selected_circle).visibility = View.VISIBLE
        setAlpha(itemView, SELECTED_ALPHA)
        selectedView = itemView
        selectedPosition = position
    }

    private fun View.setItemImage(position: Int) {
        val image = findViewById<ImageView>(R.id.image)
        val text = findViewById<TextView>(R.id.first_letter)
        image.bringToFront()
        text.bringToFront()
        // Position 20 shows firstLetter as text and hides the image. Every other position shows
        // its drawable and hides the text, so a reused cell never shows both.
        if (position == FIRST_LETTER_ICON_POSITION) {
            image.visibility = View.GONE
            text.apply {
                visibility = View.VISIBLE
                this.text = firstLetter
            }
            letterView = this
        } else {
            image.setImageResource(iconList[position])
            image.visibility = View.VISIBLE
            text.visibility = View.GONE
        }
    }

    private fun setAlpha(itemView: View, alpha: Float) {
        itemView.alpha = alpha
    }

    private fun View.setDescription(position: Int) {
        contentDescription =
            if (position == FIRST_LETTER_ICON_POSITION) {
                // Formats the letter into the icon_capital string, so the spoken text follows
                // firstLetter as it was at bind time.
                context.getString(R.string.icon_capital, firstLetter)
            } else {
                getDescription(position)
            }
    }

    private fun getDescription(position: Int): String {
        // Needs CustomIconDescription to line up with iconList by position; an index past the end
        // of the enum throws.
        val resId = CustomIconDescription.values()[position].resId
        return context.getString(resId)
    }

    private fun View.setInitialSelect(position: Int) {
        // Runs on every bind and resets each unselected cell to an invisible circle and 0.4 alpha,
        // because a reused convertView can still carry the look of the cell it showed before.
        if (position == selectedPosition) {
            select(this, position)
        } else {
            unselect(this)
        }
    }

    companion object {
        const val SELECT = true
        private const val FIRST_LETTER_ICON_POSITION = 20
        const val UNSELECTED_ALPHA = 0.4f
        const val SELECTED_ALPHA = 1.0f
    }
}
