/*
 * Int ids for array resources; a Resources array getter such as getStringArray takes one as its
 * key.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$array {
    public static final int settings_timeout_values = 2130903048;
    public static final int settings_timeout_values_for_b_os = 2130903049;
    public static final int settings_timeout_values_for_c_os = 2130903050;
}
