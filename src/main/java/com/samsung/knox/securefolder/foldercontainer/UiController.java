/*
 * Declares what other code reads from the UI: the multi-select and deep-shortcut managers, and the
 * edit-mode, landscape and soft-key flags.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.knox.securefolder.foldercontainer.quickoption.shortcuts.DeepShortcutManager;

/**
 * Controller for handling UI Operations.
 */
interface UiController {
    MultiSelectManager getMultiSelectManager();

    boolean isEditMode();

    boolean isLandscapeView();

    boolean isSoftKey();

    DeepShortcutManager getDeepShortcutManager();
}
