package com.samsung.knox.securefolder.presentation.foldercontainer.view.theme;

/**
 * The items a device theme may define for the folder's home screen, by their theme keys.
 */
public enum ThemeItems {
    TITLE_BACKGROUND("title_background"),
    HOME_TEXT_COLOR("home_text_color"),
    TEXT_HIGHLIGHT("text_highlight"),
    TEXT_SHADOW_COLOR("text_shadow_color"),
    BADGE_TEXT_COLOR("badge_text_color"),
    PAGEINDICATOR_DEFAULT("pageindicator_default");

    private final String mValue;

    ThemeItems(String value) {
        mValue = value;
    }

    public String value() {
        return mValue;
    }
}
