/*
 * Collects view identifiers used to find widgets inside inflated layouts, typically with
 * findViewById, which returns null when the searched hierarchy holds no view with the given id.
 */
package com.samsung.knox.securefolder.provisioning;

/**
 * Declared abstract with only static fields, so it cannot be instantiated directly and its members
 * are read as R$id.name; every field is a compile-time constant that referencing code copies in,
 * so a changed value only reaches callers rebuilt against it.
 */
public abstract class R$id {
    /**
     * Values rise in the order the names sort, with gaps between neighbours such as this one and
     * body_container, so the ids cannot be treated as a dense range or used as array indices.
     */
    public static final int app_bar_layout = 2131296363;
    public static final int body_container = 2131296402;
    public static final int bottom_bar_button = 2131296405;
    public static final int bottom_button = 2131296407;
    public static final int bottom_space_of_summary = 2131296414;
    public static final int button_cancel = 2131296424;
    public static final int button_cancel_container = 2131296425;
    public static final int button_container = 2131296426;
    public static final int button_settings = 2131296430;
    public static final int button_settings_container = 2131296431;
    /**
     * An id only says which view to find, not what kind it is; the same constant can be reused in
     * several layouts, and the type a caller casts to must match whatever widget carries it in the
     * layout being searched.
     */
    public static final int card_view = 2131296436;
    public static final int check_box = 2131296452;
    public static final int check_box_container = 2131296453;
    public static final int check_icon = 2131296455;
    public static final int collapsing_toolbar_layout = 2131296476;
    public static final int confirm_without_tap_ok = 2131296484;
    public static final int container_allow_background = 2131296487;
    public static final int container_allow_background_activity = 2131296488;
    public static final int container_close_all = 2131296490;
    public static final int container_close_all_apps = 2131296491;
    public static final int container_right = 2131296493;
    public static final int content_layout = 2131296497;
    public static final int continue_summary = 2131296502;
    public static final int continue_top = 2131296503;
    public static final int coordinator_layout = 2131296506;
    public static final int description = 2131296539;
    public static final int description_container = 2131296540;
    public static final int divider_button_layout = 2131296563;
    public static final int do_not_show_again_text = 2131296564;
    public static final int edit_layout = 2131296586;
    public static final int eula_text = 2131296603;
    public static final int expanded_header_icon = 2131296608;
    public static final int expanded_header_title = 2131296609;
    /**
     * The ordinal ids sort by spelling rather than by sequence: first_summary, forth_summary,
     * second_summary and third_summary take increasing values in that order, so numeric order does
     * not follow reading order.
     */
    public static final int first_sub_header = 2131296619;
    public static final int first_summary = 2131296620;
    public static final int forth_header = 2131296644;
    public static final int forth_summary = 2131296645;
    public static final int guide_description_text = 2131296663;
    public static final int guide_image = 2131296665;
    public static final int guide_image_background = 2131296666;
    public static final int guide_text_layout = 2131296667;
    public static final int guide_text_scrollview = 2131296668;
    public static final int guide_title_text = 2131296669;
    public static final int header_container = 2131296670;
    public static final int header_layout = 2131296671;
    public static final int header_title = 2131296674;
    public static final int help_image_container = 2131296675;
    public static final int hide_sc_introduction_title = 2131296684;
    public static final int image_container = 2131296703;
    public static final int input_pattern_container = 2131296710;
    public static final int lock_pattern_view = 2131296742;
    public static final int nested_scroll_view = 2131296830;
    /**
     * outerParent keeps its mixed-case spelling; ordering is by character, so its value still
     * falls between nested_scroll_view and pass_entry because o comes before p.
     */
    public static final int outerParent = 2131296874;
    public static final int pass_entry = 2131296884;
    public static final int pass_entry_container = 2131296885;
    public static final int password_layout = 2131296887;
    public static final int password_toggle_button = 2131296889;
    public static final int pattern_layout = 2131296892;
    public static final int permission_recycler_view = 2131296896;
    public static final int previous_top = 2131296917;
    public static final int progress_bar = 2131296920;
    public static final int provisioning_layout_title = 2131296928;
    /**
     * The allow_background and close_all ids come in matching radio_button_, summary_, text_view_
     * and container_ sets; each is a separate id, so code that pairs a radio button with its text
     * must reference both constants explicitly.
     */
    public static final int radio_button_allow_background = 2131296939;
    public static final int radio_button_close_all = 2131296940;
    public static final int radio_button_container = 2131296941;
    public static final int recycler_view = 2131296945;
    /**
     * scrollView and scrollViewer are distinct ids despite the shared prefix; looking up one will
     * not find a view tagged with the other.
     */
    public static final int scrollView = 2131296974;
    public static final int scrollViewer = 2131296976;
    public static final int second_sub_header = 2131296998;
    public static final int second_summary = 2131296999;
    public static final int sesl_floating_bottom_layout = 2131297029;
    public static final int sesl_floating_toolbar_layout = 2131297030;
    public static final int set_lock_state_behavior_title = 2131297043;
    public static final int set_secure_screen_summary = 2131297044;
    public static final int set_secure_screen_title = 2131297045;
    public static final int settings_container = 2131297048;
    public static final int space_view = 2131297075;
    public static final int summary_allow_background = 2131297119;
    public static final int summary_close_all = 2131297120;
    public static final int summary_container = 2131297121;
    public static final int text_container = 2131297152;
    public static final int text_view_allow_background = 2131297157;
    public static final int text_view_close_all = 2131297158;
    public static final int third_sub_header = 2131297167;
    public static final int third_summary = 2131297168;
    public static final int title_container = 2131297175;
    public static final int title_text = 2131297181;
    public static final int toolbar = 2131297185;
    public static final int top_layout = 2131297190;
    public static final int txt_creatingSecureFolder = 2131297207;
    public static final int warning_text = 2131297234;
    public static final int welcome_terms_and_conditions = 2131297238;
}
