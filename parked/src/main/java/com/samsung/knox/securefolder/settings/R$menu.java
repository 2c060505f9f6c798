/*
 * Id of a menu resource, which MenuInflater.inflate expands into a Menu.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$menu {
    public static final int about_activity_menu = 2131623936;
}
