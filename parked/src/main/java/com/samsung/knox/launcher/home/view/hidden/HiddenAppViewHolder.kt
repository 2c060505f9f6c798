/*
 * Binds one Item into a row of the hidden-app list, setting its icon and label.
 */
package com.samsung.knox.launcher.home.view.hidden

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.launcher.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class HiddenAppViewHolder(private val view: View) : RecyclerView.ViewHolder(view), KoinComponent {
    /**
     * Resolved from the global Koin container on first access, through the getKoin override.
     */
    private val iconUtil: IconUtil by inject()

    fun bind(app: Item) {
        // requireViewById throws if the row lacks either view. The icon bytes are decoded into a
        // drawable on every bind.
        view.requireViewById<AppCompatImageView>(R.id.hidden_app_icon)
            .setImageDrawable(iconUtil.byteArrayToDrawable(app.icon))
        view.requireViewById<AppCompatTextView>(R.id.hidden_app_label).text = app.label
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
