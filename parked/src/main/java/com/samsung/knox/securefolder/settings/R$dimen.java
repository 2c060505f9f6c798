/*
 * Id of a dimension resource, which Resources.getDimensionPixelSize resolves to pixels.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$dimen {
    public static final int list_preference_divider_start_margin = 2131165512;
}
