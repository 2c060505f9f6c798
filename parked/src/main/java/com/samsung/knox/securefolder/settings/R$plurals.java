/*
 * Ids of quantity strings, which Resources.getQuantityString resolves together with a count.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$plurals {
    public static final int after_pd_minutes_on_auto_lock = 2131755008;
    public static final int after_pd_seconds_on_auto_lock = 2131755009;
}
