/*
 * Builds a quick-action popup for the app held in the activity-scoped MainViewModel as
 * `selectedApp`. Construction first inflates the quick view and attaches it to this layout, then
 * resizes its children, then appends one menu entry per allowed action. SELECT is always added,
 * ADD_TO_HOME only outside desktop mode, and UNINSTALL only when the app's install option is not
 * NOT_DISABLE. Each entry's binding gets the view model, its QuickMenuType and the same
 * `selectedApp`. The host context must be a ViewModelStoreOwner, because the cast throws
 * otherwise.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.databinding.LauncherQuickMenuViewBinding
import com.samsung.knox.securefolder.databinding.LauncherQuickViewBinding
import com.samsung.knox.securefolder.common.constant.InstallOption
import com.samsung.knox.securefolder.launcher.model.QuickMenuType
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@Suppress("DEPRECATION")
class QuickLayout(context: Context): LinearLayout(context), KoinComponent {
    /**
     * Resolved lazily through the context's ViewModelStore, so this view reads the same
     * MainViewModel instance that the activity's other users of that store hold.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner,
            ViewModelFactory()
        ).get(MainViewModel::class.java)
    }

    init {
        LayoutInflater.from(context).let { inflater ->
            LauncherQuickViewBinding.inflate(inflater, this, true).apply {
                mainViewModel = this@QuickLayout.mainViewModel
            }
        }
        // This must run after inflation, because it looks up and resizes the inflated children.
        convertLayoutSize()

        // The order of these calls sets the order of the entries inside `quick_menu_layout`.
        addQuickMenu(QuickMenuType.SELECT)
        if (!get<ConfigurationWrapper>().isSemDesktopModeEnabled) {
            addQuickMenu(QuickMenuType.ADD_TO_HOME)
        }

        // For example, an app whose `installOption` is NOT_DISABLE gets only SELECT and
        // ADD_TO_HOME, or only SELECT in desktop mode.
        if (mainViewModel.selectedApp.installOption != InstallOption.NOT_DISABLE) {
            addQuickMenu(QuickMenuType.UNINSTALL)
        }
    }

    private fun addQuickMenu(quickMenuType: QuickMenuType) {
        // Each call inflates a new entry binding, and its root is added to the menu container
        // below.
        val binding: LauncherQuickMenuViewBinding = LayoutInflater.from(context).let { inflater ->
            LauncherQuickMenuViewBinding.inflate(inflater, null, true).apply {
                mainViewModel = this@QuickLayout.mainViewModel
                this.quickMenuType = quickMenuType
                app = this@QuickLayout.mainViewModel.selectedApp
            }
        }

        // A width of 0 with weight 1 splits the container's space equally along its orientation,
        // so three entries each get a third.
        val layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        findViewById<LinearLayout>(R.id.quick_menu_layout).addView(binding.root, layoutParams)
    }

    /**
     * Overwrites the inflated sizes with values that FolderUtil derives from each dimen resource.
     * It runs during construction, before the first measure pass, so the new params are already
     * used when the view is first laid out.
     */
    private fun convertLayoutSize() {
        val util = get<FolderUtil>()
        findViewById<LinearLayout>(R.id.quick_layout).layoutParams.width =
            util.convertForQuick(resources, R.dimen.quick_layout_width)
        findViewById<LinearLayout>(R.id.quick_layout).layoutParams.height =
            util.convertForQuick(resources, R.dimen.quick_layout_height)
        findViewById<LinearLayout>(R.id.quick_label_layout).layoutParams.width =
            util.convertForQuick(resources, R.dimen.quick_label_layout_width)
        findViewById<LinearLayout>(R.id.quick_label_layout).layoutParams.height =
            util.convertForQuick(resources, R.dimen.quick_label_layout_height)
        findViewById<AppCompatTextView>(R.id.quick_label).layoutParams.width =
            util.convertForQuick(resources, R.dimen.quick_label_width)
        findViewById<AppCompatTextView>(R.id.quick_label).layoutParams.height =
            util.convertForQuick(resources, R.dimen.quick_label_height)
        findViewById<AppCompatImageView>(R.id.quick_detail).layoutParams.width =
            util.convertForQuick(resources, R.dimen.quick_detail_width)
        findViewById<AppCompatImageView>(R.id.quick_detail).layoutParams.height =
            util.convertForQuick(resources, R.dimen.quick_detail_height)
        findViewById<LinearLayout>(R.id.quick_menu_layout).layoutParams.width =
            util.convertForQuick(resources, R.dimen.quick_menu_layout_width)
        findViewById<LinearLayout>(R.id.quick_menu_layout).layoutParams.height =
            util.convertForQuick(resources, R.dimen.quick_menu_layout_height)

        // This cast assumes that the label's parent is a LinearLayout, and it throws if the parent
        // is any other type.
        val margin = findViewById<AppCompatTextView>(R.id.quick_label).layoutParams as LinearLayout.LayoutParams
        margin.marginStart = util.convertForQuick(resources, R.dimen.quick_label_margin_start)
        margin.marginEnd = util.convertForQuick(resources, R.dimen.quick_label_margin_end)
    }
}
