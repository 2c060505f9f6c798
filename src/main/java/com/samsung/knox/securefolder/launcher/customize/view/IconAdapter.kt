/*
 * Supplies the grid cells for every entry in IconList.iconList. Each position shows its drawable,
 * except LAST_ICON_POSITION, which hides the image and shows the current first letter as text. The
 * selection starts from the view model's iconPositionValue and is tracked in selectedView and
 * selectedPosition. onClickItem moves the selection marks from the old cell to the new one and
 * reports the position to CustomizeViewModel. updateTextIcon stores a new letter and rewrites the
 * letter cell in place, if that cell has already been built.
 */
package com.samsung.knox.securefolder.launcher.customize.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.common.customize.constants.IconList
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.customize.constant.CustomIconDescription
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel

class IconAdapter(private val context: Context) : BaseAdapter(),
    CustomizeItemClickListener, TextIconUpdateListener {
    /**
     * The context is cast to ViewModelStoreOwner, so any other context throws here. firstLetter
     * and selectedPosition read this value in their initializers, so it is resolved during
     * construction.
     */
    private val viewModel: CustomizeViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[CustomizeViewModel::class]
    }
    /**
     * Copied once from the view model; after that, only updateTextIcon changes it.
     */
    private var firstLetter: String = viewModel.firstLetter
    /**
     * Stays uninitialized until the first select call, so readers check isInitialized before using
     * it.
     */
    private lateinit var selectedView: View
    private var selectedPosition: Int = viewModel.iconPositionValue
    /**
     * Null until the LAST_ICON_POSITION cell has been bound at least once.
     */
    private var letterView: View? = null
    private val iconList: List<Int> = IconList.iconList

    override fun getCount(): Int {
        return iconList.size
    }

    override fun getItem(position: Int): Any {
        return iconList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled cells are reused, so each setter below sets both visibility states rather than
        // assuming a freshly inflated layout.
        val view = convertView ?: LayoutInflater.from(parent?.context).inflate(
            R.layout.icon_grid_cell, null
        )
        setItemImage(view, position)
        setDescription(view, position)
        setInitialSelect(view, position)

        return view
    }

    private fun setItemImage(itemView: View, position: Int) {
        val imageView = itemView.requireViewById<ImageView>(R.id.image)
        val textView = itemView.requireViewById<TextView>(R.id.first_letter)

        // For example, with firstLetter "A", this cell hides the image and shows the text "A".
        if (position == IconList.LAST_ICON_POSITION) {
            imageView.visibility = View.GONE

            textView.apply {
                visibility = View.VISIBLE
                text = firstLetter
            }

            letterView = itemView
        } else {
            imageView.setImageResource(iconList[position])
            imageView.visibility = View.VISIBLE
            textView.visibility = View.GONE
        }
    }

    private fun setDescription(itemView: View, position: Int) {
        val description: String = if (position == IconList.LAST_ICON_POSITION) {
            context.getString(R.string.icon_capital, firstLetter)
        } else {
            getDescription(position)
        }

        itemView.contentDescription = description
    }

    private fun setInitialSelect(itemView: View, position: Int) {
        // Only the first bind of the selected position draws the marks. The else branch clears
        // marks left on a recycled cell that is now bound to a different position.
        if (position == selectedPosition) {
            if (!::selectedView.isInitialized) select(itemView, position)
        } else {
            unselect(itemView)
        }
    }

    private fun getDescription(position: Int): String {
        // A result of -1 means no description is mapped for that drawable, so the view model's
        // defaultAppName is used instead.
        val resId = CustomIconDescription.getCustomIconDescription(
            IconList.iconList[position], -1
        )

        return if (resId == -1) {
            viewModel.defaultAppName
        } else {
            context.getString(resId)
        }
    }

    override fun onClickItem(itemView: View, position: Int) {
        // The previous cell is cleared before the new one is marked, so only one cell shows the
        // marks.
        unselect()
        select(itemView, position)

        viewModel.clickIconItem(position)
    }

    private fun select(itemView: View, position: Int) {
        itemView.requireViewById<View>(R.id.selected_circle).apply {
            visibility = View.VISIBLE
            bringToFront()
        }
        itemView.requireViewById<View>(R.id.selected_check).apply {
            visibility = View.VISIBLE
            bringToFront()
        }

        selectedView = itemView
        selectedPosition = position
    }

    private fun unselect(itemView: View) {
        itemView.requireViewById<View>(R.id.selected_circle).visibility = View.INVISIBLE
        itemView.requireViewById<View>(R.id.selected_check).visibility = View.INVISIBLE
    }

    private fun unselect() {
        if (!::selectedView.isInitialized) return

        unselect(selectedView)
    }

    override fun updateTextIcon(newLetter: String) {
        this.firstLetter = newLetter

        // Updates only the letter cell that is already bound. A cell bound later reads the new
        // firstLetter in setItemImage.
        letterView?.findViewById<TextView>(R.id.first_letter)?.text = this.firstLetter
    }
}
