/*
 * Lists the quick-menu actions; each constant supplies a logging label, a string resource for its
 * title and a drawable resource for its icon. The title is looked up on every read through a
 * Context that Koin resolves, so Koin must be started with a Context binding before title is read.
 * Icons are loaded with the resources and theme of the ImageView that is passed in.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.type

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.samsung.knox.securefolder.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

enum class MenuItemType : KoinComponent {
    Select {
        override val sALoggingDetail: String = "Select"
        override val titleResourceId: Int = R.string.select
        override val imageResourceId: Int = R.drawable.ic_quick_check_box
    },
    AddToHome {
        override val sALoggingDetail: String = "Add to home"
        override val titleResourceId: Int = R.string.add_to_home
        override val imageResourceId: Int = R.drawable.ic_quick_add_to_home
    },
    Disable {
        override val sALoggingDetail: String = "Disable"
        override val titleResourceId: Int = R.string.disable
        override val imageResourceId: Int = R.drawable.ic_quick_disable
    },
    Uninstall {
        override val sALoggingDetail: String = "Uninstall"
        override val titleResourceId: Int = R.string.uninstall
        override val imageResourceId: Int = R.drawable.ic_quick_uninstall
    },
    DeleteFolder {
        override val sALoggingDetail: String = "Delete folder"
        override val titleResourceId: Int = R.string.delete_folder
        override val imageResourceId: Int = R.drawable.ic_quick_remove
    };

    /**
     * A free-form label that can differ from the enum name; for example, AddToHome logs "Add to
     * home".
     */
    abstract val sALoggingDetail: String
    abstract val titleResourceId: Int
    /**
     * Not cached: each read calls getString on the Context that Koin resolves.
     */
    val title: String
        get() = get<Context>().getString(titleResourceId)
    abstract val imageResourceId: Int

    /**
     * Throws Resources.NotFoundException when getDrawable returns null; getDrawable also throws
     * that exception itself for an unknown resource id.
     */
    fun getIcon(imageView: ImageView): Drawable {
        return imageView.resources.getDrawable(imageResourceId, imageView.context.theme)
            ?: throw Resources.NotFoundException()
    }
}
