/*
 * Describes each home menu entry: its menu resource id and whether it is visible or enabled. Both
 * values are recomputed on every read from mutable flags held in the companion object. Because
 * those flags are shared by every entry and every caller, callers set the flags first and then
 * read the entries. Each visibility getter tests its conditions in order and returns false at the
 * first one that matches. getHomeMenu maps a menu item id back to its entry.
 */
package com.samsung.knox.launcher.home.helper.menu

import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.home.constant.BottomBarMenuState
import org.koin.core.component.KoinComponent

enum class HomeMenu : KoinComponent {
    /**
     * Needs the secure folder and no selection, edit or drag mode. Unlike most other entries, it
     * ignores isFolderActivity.
     */
    AddApps {
        override val isVisible: Boolean
            get() = when {
                !isSecureFolder -> false
                isSelection -> false
                isEditMode -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.add_apps
    },
    /**
     * Hidden only in folder activity, drag mode or selection. isSecureFolder and isEditMode do not
     * matter. Sort, CustomOrdering, AlphabeticalOrdering, Customize and Settings use the same
     * rule.
     */
    Search {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                isDragMode -> false
                isSelection -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.search
    },
    /**
     * The only entry that requires isFolderActivity to be true.
     */
    EditName {
        override val isVisible: Boolean
            get() = when {
                !isFolderActivity -> false
                isSelection -> false
                isEditMode -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.edit_name
    },
    Sort {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                isSelection -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.sort
    },
    CustomOrdering {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                isSelection -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.custom_order
    },
    AlphabeticalOrdering {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                isSelection -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.alphabetical_order
    },
    /**
     * Shown only in the secure folder, outside folder activity, selection and drag mode.
     * LockAndExit, HideSecureFolder and AddFiles follow the same rule.
     */
    HideApps {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                !isSecureFolder -> false
                isSelection -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.hide_apps
    },
    LockAndExit {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                !isSecureFolder -> false
                isSelection -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.lock_and_exit
    },
    HideSecureFolder {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                !isSecureFolder -> false
                isSelection -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.hide_secure_folder
    },
    AddFiles {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                !isSecureFolder -> false
                isSelection -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.add_Files
    },
    Customize {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                isDragMode -> false
                isSelection -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.customise
    },
    Settings {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                isDragMode -> false
                isSelection -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.settings
    },
    ContactUs {
        // Resolved through Koin on every read rather than cached, so a change in the helper shows
        // on the next visibility check. Koin's get throws if no MoreOptionHelper is registered.
        private fun isContactUsVisible(): Boolean {
            return getKoin().get<MoreOptionHelper>().isSamsungMembersEnabled()
        }

        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                !isSecureFolder -> false
                isSelection -> false
                isDragMode -> false
                // Checked last, so the Koin lookup runs only after every flag check has passed.
                !isContactUsVisible() -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.contact_us
    },
    LearnMore {
        override val isVisible: Boolean
            get() = when {
                isFolderActivity -> false
                // The reverse of the secure folder entries: shown only when isSecureFolder is
                // false.
                isSecureFolder -> false
                isSelection -> false
                isDragMode -> false
                else -> true
            }
        override val isEnabled: Boolean
            get() = true
        override val id: Int
            get() = R.id.learn_more
    },
    /**
     * Uninstall, Disable and Hide are never visible. Only their isEnabled changes, and it follows
     * bottomBarMenuState.
     */
    Uninstall {
        override val isVisible: Boolean
            get() = false
        override val isEnabled: Boolean
            get() = bottomBarMenuState != BottomBarMenuState.AllMenuDisable
        override val id: Int
            get() = R.id.uninstall
    },
    Disable {
        override val isVisible: Boolean
            get() = false
        // Stricter than Uninstall and Hide, which are enabled in any state except AllMenuDisable.
        // This one is enabled only in the Disable state.
        override val isEnabled: Boolean
            get() = bottomBarMenuState == BottomBarMenuState.Disable
        override val id: Int
            get() = R.id.disable
    },
    Hide {
        override val isVisible: Boolean
            get() = false
        override val isEnabled: Boolean
            get() = bottomBarMenuState != BottomBarMenuState.AllMenuDisable
        override val id: Int
            get() = R.id.hide
    },
    ;

    abstract val isVisible: Boolean
    abstract val isEnabled: Boolean
    abstract val id: Int

    companion object {
        /**
         * With these defaults, the visible entries are AddApps, Search, Sort, CustomOrdering,
         * AlphabeticalOrdering, HideApps, LockAndExit, HideSecureFolder, AddFiles, Customize and
         * Settings, plus ContactUs if the helper allows it. EditName and LearnMore stay hidden.
         */
        var isFolderActivity: Boolean = false
        var isSecureFolder: Boolean = true
        var isEditMode: Boolean = false
        var isSelection: Boolean = false
        var isDragMode: Boolean = false

        /**
         * With this default, Uninstall and Hide are enabled and Disable is not.
         */
        var bottomBarMenuState: BottomBarMenuState = BottomBarMenuState.Uninstall

        /**
         * Scans the entries in declaration order and returns the first whose id matches. If none
         * matches, first throws NoSuchElementException, which FolderMenuItemHelper catches.
         */
        fun getHomeMenu(menuId: Int): HomeMenu {
            return values().first { it.id == menuId }
        }
    }
}
