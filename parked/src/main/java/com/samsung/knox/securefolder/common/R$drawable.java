/*
 * Lists integer IDs for drawable resources: two runs of color swatches, a run of custom icons, a
 * back-arrow icon, an indicator icon and a notification icon. Like the other resource tables here,
 * the values are compile-time constants that Java copies into each class that reads them.
 */
package com.samsung.knox.securefolder.common;

public final class R$drawable
{
    /**
     * color_chip_01 through color_chip_12 are twelve IDs that step by one, from 2131230855 to
     * 2131230866.
     */
    public static final int color_chip_01 = 2131230855;
    public static final int color_chip_02 = 2131230856;
    public static final int color_chip_03 = 2131230857;
    public static final int color_chip_04 = 2131230858;
    public static final int color_chip_05 = 2131230859;
    public static final int color_chip_06 = 2131230860;
    public static final int color_chip_07 = 2131230861;
    public static final int color_chip_08 = 2131230862;
    public static final int color_chip_09 = 2131230863;
    public static final int color_chip_10 = 2131230864;
    public static final int color_chip_11 = 2131230865;
    public static final int color_chip_12 = 2131230866;
    /**
     * ic_bg_color_00 through ic_bg_color_11 also hold twelve IDs that step by one, from 2131230890
     * to 2131230901. Their suffixes start at 00, while the color_chip suffixes start at 01, so
     * entries at the same position in the two runs carry suffixes that differ by one.
     */
    public static final int ic_bg_color_00 = 2131230890;
    public static final int ic_bg_color_01 = 2131230891;
    public static final int ic_bg_color_02 = 2131230892;
    public static final int ic_bg_color_03 = 2131230893;
    public static final int ic_bg_color_04 = 2131230894;
    public static final int ic_bg_color_05 = 2131230895;
    public static final int ic_bg_color_06 = 2131230896;
    public static final int ic_bg_color_07 = 2131230897;
    public static final int ic_bg_color_08 = 2131230898;
    public static final int ic_bg_color_09 = 2131230899;
    public static final int ic_bg_color_10 = 2131230900;
    public static final int ic_bg_color_11 = 2131230901;
    /**
     * ic_custom_00 through ic_custom_19 and ic_custom_last form 21 consecutive IDs: ic_custom_00
     * is 2131230912, and ic_custom_last is ic_custom_00 + 20, which is 2131230932.
     */
    public static final int ic_custom_00 = 2131230912;
    public static final int ic_custom_01 = 2131230913;
    public static final int ic_custom_02 = 2131230914;
    public static final int ic_custom_03 = 2131230915;
    public static final int ic_custom_04 = 2131230916;
    public static final int ic_custom_05 = 2131230917;
    public static final int ic_custom_06 = 2131230918;
    public static final int ic_custom_07 = 2131230919;
    public static final int ic_custom_08 = 2131230920;
    public static final int ic_custom_09 = 2131230921;
    public static final int ic_custom_10 = 2131230922;
    public static final int ic_custom_11 = 2131230923;
    public static final int ic_custom_12 = 2131230924;
    public static final int ic_custom_13 = 2131230925;
    public static final int ic_custom_14 = 2131230926;
    public static final int ic_custom_15 = 2131230927;
    public static final int ic_custom_16 = 2131230928;
    public static final int ic_custom_17 = 2131230929;
    public static final int ic_custom_18 = 2131230930;
    public static final int ic_custom_19 = 2131230931;
    public static final int ic_custom_last = 2131230932;
    public static final int ic_tw_ic_ab_back_mtrl = 2131230959;
    public static final int sf_indicator_ic = 2131231466;
    public static final int stats_notify_bnr = 2131231468;
}
