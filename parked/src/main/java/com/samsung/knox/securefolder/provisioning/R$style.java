/*
 * Lists style ids, applied as themes through setTheme or passed wherever a theme resource id is
 * expected.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$style {
    public static final int LockTypeDialogTheme = 2131952079;
    public static final int LockTypePreferenceActivityTheme = 2131952080;
    public static final int LockTypePreferenceActivityTheme_ColorPalette = 2131952081;
}
