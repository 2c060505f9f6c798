/*
 * Holds six int constants for menus; as compile-time constants, they stay in callers at their old
 * numbers until those callers are recompiled.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$menu
{
    public static final int add_apps_menu = 2131623937;
    public static final int customize_bottom_menu = 2131623940;
    public static final int customize_menu = 2131623941;
    public static final int hidden_apps_menu = 2131623943;
    public static final int home_activity_menu = 2131623944;
    public static final int search_menu = 2131623952;
}
