package com.samsung.knox.securefolder.presentation.foldercontainer.view.theme;

import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.samsung.knox.securefolder.SFApplication;

/**
 * The device theme of the folder's home screen. The theme a user applied is named by the setting
 * "current_sec_theme_package"; with none (and AOSP has no theme engine that could supply one), the
 * default theme is in force: no themed drawables, and every theme colour reads as not defined.
 */
public class OpenThemeManager {

    /** The colour value that means the theme does not define the colour. */
    public static final int COLOR_NOT_DEFINED = 33554431;

    public int mTextBackgroundExtraPadding;
    public int mTextBackgroundExtraPaddingBottom;
    private String mThemePackage;

    private static final OpenThemeManager sInstance = new OpenThemeManager();

    public static OpenThemeManager getInstance() {
        return sInstance;
    }

    public void initialize() {
        mThemePackage = Settings.System.getString(SFApplication.getAppContext().getContentResolver(),
                "current_sec_theme_package");
    }

    public boolean isDefaultTheme() {
        return mThemePackage == null || mThemePackage.isEmpty();
    }

    public boolean isPinkTheme() {
        return false;
    }

    public Drawable getPreloadDrawable(String item) {
        return null;
    }

    public int getPreloadColor(String item) {
        return COLOR_NOT_DEFINED;
    }

    public Drawable preloadBadgeDrawable(boolean withNumber) {
        return null;
    }
}
