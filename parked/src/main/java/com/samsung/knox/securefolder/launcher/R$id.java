/*
 * Provides 111 public static final int constants, one per name, in strictly ascending numeric
 * order with no value repeated. The abstract class declares no methods, constructor or instance
 * fields, so it only acts as a namespace: other code reads values such as R$id.toolbar. Since each
 * is a compile-time constant, the compiler writes the number itself into that code, and callers
 * keep an old value until they are recompiled.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$id
{
    /**
     * The action_* names start the list at 2131296314; as constant expressions they may appear as
     * case labels in one switch, and the distinct values keep such a switch free of
     * duplicate-label errors.
     */
    public static final int action_add = 2131296314;
    public static final int action_apply = 2131296315;
    public static final int action_cancel = 2131296324;
    public static final int action_done = 2131296329;
    public static final int action_reset = 2131296337;
    public static final int action_search = 2131296339;
    /**
     * add_Files keeps its capital F; Java field names are case-sensitive, so a reference spelled
     * add_files would not compile.
     */
    public static final int add_Files = 2131296344;
    public static final int add_apps = 2131296345;
    public static final int alphabetical_order = 2131296354;
    public static final int app_bar_layout = 2131296363;
    public static final int app_icon = 2131296369;
    public static final int app_label = 2131296371;
    public static final int app_layout = 2131296372;
    public static final int app_picker_select_layout = 2131296374;
    public static final int background = 2131296387;
    public static final int blur_layout = 2131296400;
    public static final int bottom_navigation = 2131296410;
    public static final int bottom_search = 2131296413;
    /**
     * This cancel is a separate constant from R$string.cancel (2131296434 versus 2131886198); the
     * same name in two of these classes gives unrelated numbers, and both are plain int, so the
     * compiler will not catch a caller using the wrong class.
     */
    public static final int cancel = 2131296434;
    public static final int check = 2131296451;
    public static final int check_box = 2131296452;
    /**
     * check_developer_code, developer_code and login_developer_code are three separate constants
     * (2131296454, 2131296547, 2131296745), so code that tests for one does not match the others.
     */
    public static final int check_developer_code = 2131296454;
    public static final int circle = 2131296463;
    public static final int collapsing_toolbar_layout = 2131296476;
    public static final int color_list = 2131296477;
    public static final int configuration_recycler_view = 2131296480;
    public static final int configuration_text_view = 2131296481;
    public static final int content_layout = 2131296497;
    public static final int coordinator_layout = 2131296506;
    public static final int custom_app_name_text = 2131296520;
    public static final int custom_order = 2131296521;
    public static final int customise = 2131296522;
    public static final int customize_layout = 2131296525;
    public static final int customize_preview_layout = 2131296526;
    public static final int desc_tip = 2131296538;
    public static final int detail_icon = 2131296546;
    public static final int developer_code = 2131296547;
    public static final int development_recycler_view = 2131296548;
    public static final int development_text_view = 2131296549;
    public static final int disable = 2131296557;
    public static final int down_arrow = 2131296566;
    public static final int dummy_layout = 2131296577;
    public static final int edit_app_name = 2131296584;
    public static final int edit_folder_name_icon = 2131296585;
    public static final int edit_name = 2131296587;
    public static final int elevation_layout = 2131296592;
    public static final int empty_view = 2131296594;
    public static final int error_case = 2131296601;
    public static final int finger_print_tip = 2131296617;
    public static final int first_letter = 2131296618;
    public static final int folder_name = 2131296641;
    public static final int galaxy_store_icon = 2131296651;
    public static final int galaxy_store_layout = 2131296652;
    public static final int help_pager = 2131296676;
    public static final int hide_apps = 2131296678;
    public static final int hide_secure_folder = 2131296685;
    public static final int home_item_recycler_view = 2131296689;
    public static final int home_recycler_view_container = 2131296690;
    public static final int icon = 2131296693;
    public static final int icon_list = 2131296697;
    public static final int image = 2131296701;
    public static final int indicator = 2131296708;
    public static final int installation_recycler_view = 2131296712;
    public static final int installation_text_view = 2131296713;
    public static final int label = 2131296724;
    public static final int lock_and_exit = 2131296741;
    public static final int logging_recycler_view = 2131296743;
    public static final int logging_text_view = 2131296744;
    public static final int login_developer_code = 2131296745;
    public static final int menu_item_container = 2131296777;
    public static final int move_to_home_title = 2131296794;
    public static final int no_apps = 2131296838;
    public static final int no_apps_layout = 2131296839;
    public static final int no_results_found = 2131296842;
    public static final int not_now_button = 2131296847;
    public static final int picker = 2131296900;
    public static final int play_store_icon = 2131296902;
    public static final int play_store_layout = 2131296903;
    public static final int preview_background = 2131296914;
    public static final int preview_icon = 2131296915;
    public static final int preview_text = 2131296916;
    public static final int protect_your_files = 2131296927;
    public static final int quick_menu_image = 2131296930;
    public static final int quick_menu_text = 2131296932;
    public static final int recycler_view = 2131296945;
    public static final int register_finger_prints_button = 2131296946;
    public static final int search = 2131296978;
    public static final int search_content = 2131296984;
    public static final int search_empty_text = 2131296986;
    public static final int search_label = 2131296989;
    public static final int selected_check = 2131297015;
    public static final int selected_circle = 2131297016;
    /**
     * The jump from search_label at 2131296989 to selected_check at 2131297015 shows the numbers
     * are not contiguous, so no code should derive one id by adding to another.
     */
    public static final int sesl_floating_bottom_layout = 2131297029;
    public static final int sesl_floating_toolbar_layout = 2131297030;
    public static final int settings = 2131297047;
    public static final int sort = 2131297073;
    /**
     * The stub_* names sit on consecutive values 2131297101 through 2131297106, a run that holds
     * only for this listing; name each field rather than iterating over the range.
     */
    public static final int stub_app_check_box = 2131297101;
    public static final int stub_app_outline = 2131297102;
    public static final int stub_badge_dot = 2131297103;
    public static final int stub_badge_number = 2131297104;
    public static final int stub_folder_ring = 2131297105;
    public static final int stub_guide_finger_print = 2131297106;
    public static final int tip_container = 2131297172;
    public static final int title_container = 2131297175;
    public static final int title_menu_layout = 2131297178;
    public static final int title_text = 2131297181;
    public static final int toolbar = 2131297185;
    public static final int top_layout = 2131297190;
    public static final int uninstall = 2131297210;
    public static final int up_arrow = 2131297216;
    /**
     * user_badge closes the list with the largest value, 2131297219, still below Integer.MAX_VALUE
     * (2147483647), so every constant here fits in an int without overflow.
     */
    public static final int user_badge = 2131297219;
}
