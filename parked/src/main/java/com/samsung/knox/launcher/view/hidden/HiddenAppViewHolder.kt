/*
 * Fills one hidden-app row with an app's icon and label.
 */
package com.samsung.knox.launcher.view.hidden

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.model.App
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.launcher.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HiddenAppViewHolder(private val view: View) : RecyclerView.ViewHolder(view), KoinComponent {

    /**
     * Resolved from Koin on first use rather than at construction.
     */
    private val iconUtil: IconUtil by inject()

    /**
     * Looks both views up by id on every bind; the icon is stored as bytes on App and IconUtil
     * turns it into a Drawable each time.
     */
    fun bind(app: App) {
        view.findViewById<AppCompatImageView>(R.id.hidden_app_icon)
            .setImageDrawable(iconUtil.byteArrayToDrawable(app.icon))
        view.findViewById<AppCompatTextView>(R.id.hidden_app_label).text = app.label
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }
}
