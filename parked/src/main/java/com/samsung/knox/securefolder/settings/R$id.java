/*
 * Int ids that views carry in layouts; findViewById or ViewBindings.findChildViewById matches a
 * view by this number and returns null when the inflated hierarchy holds no view with it. The
 * class is abstract and has only static constants, so it is never instantiated and keeps no state.
 * Each field is a compile-time constant that the compiler copies into every class that reads it. A
 * changed number therefore reaches a caller only after that caller is recompiled, and a number
 * that does not match the packaged resources makes view lookups come back empty.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$id {
    public static final int about_secure_folder_title = 2131296275;
    public static final int app_bar_layout = 2131296363;
    public static final int app_info_menu_item = 2131296370;
    public static final int bottom_layout = 2131296408;
    public static final int card_view = 2131296436;
    public static final int checkbox = 2131296457;
    public static final int checkbox_layout = 2131296459;
    public static final int collapsing_app_bar = 2131296471;
    public static final int content_layout = 2131296497;
    public static final int current_version = 2131296517;
    public static final int dialog_count = 2131296552;
    public static final int dialog_percent = 2131296554;
    public static final int hide_button = 2131296680;
    public static final int hide_guide_image_layout = 2131296681;
    public static final int hide_guide_text = 2131296682;
    public static final int image_view_container = 2131296704;
    public static final int main_text = 2131296749;
    public static final int message = 2131296778;
    public static final int open_source = 2131296873;
    public static final int progress = 2131296919;
    public static final int progress_bar = 2131296920;
    public static final int quick_switch_image = 2131296933;
    public static final int quick_switch_layout = 2131296934;
    public static final int quick_switch_summary_view = 2131296935;
    public static final int radio_button = 2131296938;
    public static final int second_text = 2131297000;
    public static final int side_key_settings_button = 2131297057;
    public static final int terms_and_conditions = 2131297144;
    public static final int text_view_license = 2131297159;
    public static final int title = 2131297173;
    public static final int title_layout = 2131297177;
    public static final int toolbar = 2131297185;
    public static final int update_button = 2131297217;
    public static final int version_summary = 2131297220;
}
