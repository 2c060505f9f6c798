/*
 * Lists integer IDs for views in this package's layouts: app bar and toolbar parts, content panes
 * and scroll views, bottom-button containers, a select-all row and per-item button, checkbox,
 * spinner and text views. The values are compile-time constants, so each ID must stay unique among
 * these view IDs for lookups to find the intended view.
 */
package com.samsung.knox.securefolder.common;

public final class R$id
{
    public static final int all_text = 2131296353;
    public static final int app_bar_layout = 2131296363;
    public static final int bottom_search = 2131296413;
    public static final int button_item = 2131296427;
    public static final int checkbox_item = 2131296458;
    public static final int collapsing_toolbar_layout = 2131296476;
    public static final int color_padding_frame_layout = 2131296478;
    public static final int content_layout = 2131296497;
    public static final int content_pane = 2131296498;
    public static final int content_scroll_view = 2131296499;
    public static final int coordinator_layout = 2131296506;
    public static final int divider_button_layout = 2131296563;
    public static final int home = 2131296687;
    public static final int icon = 2131296693;
    public static final int message = 2131296778;
    public static final int primary_bottom_button = 2131296918;
    public static final int second_pane = 2131296997;
    /**
     * Four IDs share the select_all prefix: a button layout, a check box and two separate count
     * text views, one of them for the "n selected" count.
     */
    public static final int select_all_button_layout = 2131297004;
    public static final int select_all_check_box = 2131297005;
    public static final int select_all_count_text = 2131297007;
    public static final int select_all_n_selected_count_text = 2131297009;
    /**
     * Two IDs carry the sesl_floating prefix, one for a bottom layout and one for a toolbar
     * layout.
     */
    public static final int sesl_floating_bottom_layout = 2131297029;
    public static final int sesl_floating_toolbar_layout = 2131297030;
    public static final int spinner_item = 2131297079;
    public static final int text_item = 2131297156;
    public static final int title = 2131297173;
    public static final int toolbar = 2131297185;
}
