/*
 * Int handles for the five layouts used here: the add-files activity, fragment, category item and
 * confirm dialog, plus the category fragment.
 */
package com.samsung.knox.securefolder.rcpcomponents;

public abstract class R$layout {
    public static final int add_files_activity = 2131492881;
    public static final int add_files_category_item = 2131492882;
    public static final int add_files_confirm_dialog = 2131492883;
    public static final int add_files_fragment = 2131492884;
    public static final int category_fragment = 2131492898;
}
