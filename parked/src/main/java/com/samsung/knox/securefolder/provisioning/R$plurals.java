/*
 * Plural ids must be resolved together with a count, for example through
 * Resources.getQuantityString.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$plurals {
    public static final int password_must_contain_characters = 2131755016;
    public static final int plurals_count_added_fingerprints = 2131755017;
}
