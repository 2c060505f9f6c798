/*
 * Handles to quantity strings, whose form Android picks by count, for reporting saved and moved
 * item totals.
 */
package com.samsung.knox.securefolder.rcpcomponents;

public abstract class R$plurals {
    public static final int plurals_multiple_items_saved_p2ss = 2131755018;
    public static final int plurals_some_items_moved_out_of_secure_folder_p2ss = 2131755019;
    public static final int plurals_some_items_moved_to_p2ss = 2131755020;
}
