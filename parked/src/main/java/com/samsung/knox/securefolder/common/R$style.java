package com.samsung.knox.securefolder.common;

/**
 * Style resource IDs, applied by ID to themes or views.
 */
public final class R$style
{
    public static final int ExtendedAppBarSupport = 2131952068;
    public static final int ExtendedAppBarSupport_ColorPalette = 2131952069;
    public static final int MultiLinePreferenceText = 2131952111;
}
