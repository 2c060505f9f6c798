package com.samsung.android.mas.ads;

/**
 * An app icon ad as the earlier icon-ad API hands it out; the same as {@link AppIcon}.
 */
@Deprecated
public abstract class NativeIconAd extends AppIcon {
}
