/*
 * Lists the home-screen menu entries, each mapping to a menu resource id and deciding its own
 * visibility from four flags in the companion object. Those flags are shared by every entry, so
 * callers set them to the current screen state before asking any entry whether it is visible.
 * getHomeMenu maps a selected id back to its entry.
 */
package com.samsung.knox.securefolder.launcher.home.helper.menu

import com.samsung.knox.securefolder.launcher.R
import org.koin.core.component.KoinComponent

enum class HomeMenu : KoinComponent {
    // Normal
    AddApps {
        override fun getId(): Int {
            return R.id.add_apps
        }

        // Visible in both the home and folder screens, but hidden in selection, edit or drag mode.
        override fun isVisible(): Boolean {
            if (isSelection) { return false }
            if (isEditMode) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    Search {
        override fun getId(): Int {
            return R.id.search
        }

        override fun isVisible(): Boolean {
            // Unlike AddApps, edit mode does not hide this entry.
            if (isFolderActivity) { return false }
            if (isDragMode) { return false }
            if (isSelection) { return false }
            return true
        }
    },
    EditName {
        override fun getId(): Int {
            return R.id.edit_name
        }

        override fun isVisible(): Boolean {
            // The only entry that requires isFolderActivity to be true.
            if (!isFolderActivity) { return false }
            if (isSelection) { return false }
            if (isEditMode) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    Sort {
        override fun getId(): Int {
            return R.id.sort
        }

        override fun isVisible(): Boolean {
            // Sort, the two ordering entries, HideApps, LockAndExit, HideSecureFolder and AddFiles
            // all share this rule, and edit mode does not affect them.
            if (isFolderActivity) { return false }
            if (isSelection) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    CustomOrdering {
        override fun getId(): Int {
            return R.id.custom_order
        }

        override fun isVisible(): Boolean {
            if (isFolderActivity) { return false }
            if (isSelection) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    AlphabeticalOrdering {
        override fun getId(): Int {
            return R.id.alphabetical_order
        }

        override fun isVisible(): Boolean {
            if (isFolderActivity) { return false }
            if (isSelection) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    HideApps {
        override fun getId(): Int {
            return R.id.hide_apps
        }

        override fun isVisible(): Boolean {
            if (isFolderActivity) { return false }
            if (isSelection) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    LockAndExit {
        override fun getId(): Int {
            return R.id.lock_and_exit
        }

        override fun isVisible(): Boolean {
            if (isFolderActivity) { return false }
            if (isSelection) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    HideSecureFolder {
        override fun getId(): Int {
            return R.id.hide_secure_folder
        }

        override fun isVisible(): Boolean {
            if (isFolderActivity) { return false }
            if (isSelection) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    AddFiles {
        override fun getId(): Int {
            return R.id.add_Files
        }

        override fun isVisible(): Boolean {
            if (isFolderActivity) { return false }
            if (isSelection) { return false }
            if (isDragMode) { return false }
            return true
        }
    },
    Customize {
        override fun getId(): Int {
            return R.id.customise
        }

        override fun isVisible(): Boolean {
            if (isFolderActivity) { return false }
            if (isDragMode) { return false }
            // Same rule as Sort, written as a negation: visible only when not selecting.
            return !isSelection
        }
    },
    Settings {
        override fun getId(): Int {
            return R.id.settings
        }

        override fun isVisible(): Boolean {
            if (isFolderActivity) { return false }
            if (isDragMode) { return false }
            return !isSelection
        }
    },
    // Selection
    Cancel {
        override fun getId(): Int {
            return R.id.cancel
        }

        override fun isVisible(): Boolean {
            // The only entry shown in selection mode, whatever the other flags are; for example,
            // with isSelection and isDragMode both true, only Cancel is visible.
            return isSelection
        }
    };

    companion object {
        /**
         * These flags are global to the enum, so changing one alters the visibility of every entry
         * at once.
         */
        var isFolderActivity: Boolean = false

        // Edit State
        var isEditMode: Boolean = false

        // Drag State
        var isDragMode: Boolean = false

        // Selection State
        var isSelection: Boolean = false

        fun getHomeMenu(menuId: Int): HomeMenu {
            // Scans the entries in declaration order; first throws NoSuchElementException when no
            // id matches, which FolderMenuItemHelper catches.
            return entries.first { it.getId() == menuId }
        }
    }

    /**
     * Every entry is always enabled; only visibility depends on state.
     */
    fun isEnabled(): Boolean { return true }

    abstract fun getId(): Int
    abstract fun isVisible(): Boolean
}
