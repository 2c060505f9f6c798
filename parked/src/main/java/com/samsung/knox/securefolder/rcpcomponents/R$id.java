/*
 * Int view IDs that layout code looks up: the category icon, tray, name and list, plus the
 * confirm_message, content_layout, more_info and more_or_less views.
 */
package com.samsung.knox.securefolder.rcpcomponents;

public abstract class R$id {
    public static final int category_icon = 2131296438;
    public static final int category_icon_tray = 2131296439;
    public static final int category_name = 2131296440;
    public static final int category_recycler_view = 2131296441;
    public static final int confirm_message = 2131296483;
    public static final int content_layout = 2131296497;
    public static final int more_info = 2131296790;
    public static final int more_or_less = 2131296791;
}
