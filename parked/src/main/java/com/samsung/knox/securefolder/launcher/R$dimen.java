/*
 * Supplies 48 public int constants named after sizes, margins and heights, declared in ascending
 * numeric order with no value repeated. The class has no methods or instance state, so it only
 * serves as a namespace: callers read a field such as R$dimen.icon_size. Because each field is a
 * static final int set from a literal, the Java compiler treats it as a compile-time constant and
 * copies the number itself into the calling class.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$dimen
{
    public static final int app_label_margin_top = 2131165222;
    public static final int badge_count_double_size = 2131165245;
    public static final int badge_count_size = 2131165249;
    public static final int bottom_bar_search_height = 2131165266;
    public static final int customize_first_letter_text_size = 2131165331;
    /**
     * The seven folder_image_* values run from 2131165436 to 2131165442 with no gap, but nothing
     * in the class promises such runs, so code should name each field rather than add offsets to
     * one of them.
     */
    public static final int folder_image_app_long_size = 2131165436;
    public static final int folder_image_app_margin_1 = 2131165437;
    public static final int folder_image_app_margin_2 = 2131165438;
    public static final int folder_image_app_margin_start = 2131165439;
    public static final int folder_image_app_margin_top = 2131165440;
    public static final int folder_image_app_short_size = 2131165441;
    public static final int folder_image_size = 2131165442;
    public static final int icon_margin_top = 2131165500;
    public static final int icon_size = 2131165501;
    public static final int item_height = 2131165502;
    public static final int item_horizontal_spacing = 2131165503;
    public static final int item_view_margin_horizontal = 2131165507;
    public static final int item_width = 2131165508;
    public static final int listview_padding_vertical = 2131165517;
    /**
     * The values jump here from 2131165517 to 2131166206, so neighbours in this list are not
     * always one apart.
     */
    public static final int move_to_home_button_start_end_margin = 2131166206;
    public static final int preview_icon_size = 2131166530;
    public static final int quick_arrow_height = 2131166560;
    public static final int quick_menu_arrow_margin = 2131166566;
    public static final int quick_menu_container_height = 2131166567;
    public static final int quick_menu_corner_radius = 2131166568;
    public static final int quick_menu_elevation = 2131166569;
    public static final int quick_menu_layout_max_width = 2131166574;
    public static final int quick_menu_layout_min_width = 2131166575;
    public static final int quick_menu_min_bottom_margin = 2131166576;
    public static final int quick_menu_min_left_margin = 2131166577;
    public static final int quick_menu_min_right_margin = 2131166578;
    public static final int quick_menu_min_top_margin = 2131166579;
    public static final int quick_menu_navigation_bar_margin = 2131166580;
    public static final int quick_popup_margin_to_icon = 2131166583;
    public static final int quick_title_layout_height = 2131166596;
    public static final int recycler_item_start_end_padding = 2131166599;
    public static final int select_all_layout_height = 2131166619;
    public static final int select_all_layout_padding_side = 2131166621;
    public static final int sem_action_button_min_width_overflow = 2131166626;
    /**
     * The eight shadow_* fields run from 2131167315 to 2131167322; each can still serve as a
     * switch case label, since constant fields are allowed there and no two values in this class
     * repeat.
     */
    public static final int shadow_bottom = 2131167315;
    public static final int shadow_max_left = 2131167316;
    public static final int shadow_middle_bottom = 2131167317;
    public static final int shadow_middle_left = 2131167318;
    public static final int shadow_min_left = 2131167319;
    public static final int shadow_size_height = 2131167320;
    public static final int shadow_size_width = 2131167321;
    public static final int shadow_top = 2131167322;
    public static final int tip_layout_margin_bottom = 2131167340;
}
