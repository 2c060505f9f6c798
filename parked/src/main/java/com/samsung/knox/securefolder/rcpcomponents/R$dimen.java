/*
 * Int handles for the dimensions that size the category dialog and its items.
 */
package com.samsung.knox.securefolder.rcpcomponents;

public abstract class R$dimen {
    public static final int category_dialog_width = 2131165274;
    public static final int category_item_space_horizontal = 2131165277;
    public static final int category_item_width = 2131165278;
}
