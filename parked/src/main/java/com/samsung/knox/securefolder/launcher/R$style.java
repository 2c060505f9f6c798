package com.samsung.knox.securefolder.launcher;

/**
 * Holds one int constant, PopupWindowAnimation, for other code to read.
 */
public abstract class R$style
{
    public static final int PopupWindowAnimation = 2131952132;
}
