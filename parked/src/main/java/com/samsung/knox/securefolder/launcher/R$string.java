/*
 * Provides 75 public static final int constants for text names, sorted by name and ascending by
 * value, with no value repeated. The abstract class has no methods or state; callers read fields
 * such as R$string.ok, and because each is a compile-time constant the number is copied into the
 * caller when it compiles.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$string
{
    public static final int add_apps = 2131886118;
    public static final int add_apps_from_phone = 2131886119;
    public static final int add_to_home = 2131886129;
    public static final int all_apps_label = 2131886139;
    public static final int apps = 2131886160;
    public static final int cancel = 2131886198;
    public static final int cant_disable = 2131886202;
    public static final int cant_disable_and = 2131886203;
    public static final int cant_open_this_app = 2131886205;
    public static final int changes_applied = 2131886214;
    /**
     * The twelve color_* names span 2131886226 to 2131886237 with no gap, one per color choice;
     * they are a different set of numbers from the R$color constants, so a string constant must
     * not be passed where a color constant is expected, as both are plain int and the compiler
     * will not catch the mix-up.
     */
    public static final int color_azure = 2131886226;
    public static final int color_dark_azure = 2131886227;
    public static final int color_dark_cyan = 2131886228;
    public static final int color_dark_orange = 2131886229;
    public static final int color_green = 2131886230;
    public static final int color_light_blue = 2131886231;
    public static final int color_light_gray = 2131886232;
    public static final int color_magenta = 2131886233;
    public static final int color_orange = 2131886234;
    public static final int color_red = 2131886235;
    public static final int color_violet = 2131886236;
    public static final int color_yellow = 2131886237;
    public static final int customize_title = 2131886273;
    public static final int delete_folder = 2131886279;
    public static final int disable = 2131886286;
    public static final int disable_this_app = 2131886287;
    public static final int done = 2131886291;
    public static final int downloaded_app_disabled = 2131886294;
    public static final int edit_folder_name = 2131886302;
    /**
     * fingerprint_tip_phone and fingerprint_tip_tablet are adjacent values (2131886321,
     * 2131886322) but distinct constants, so any choice between them has to be made by the caller.
     */
    public static final int fingerprint_tip_phone = 2131886321;
    public static final int fingerprint_tip_tablet = 2131886322;
    public static final int folder_name_hint = 2131886323;
    public static final int full_storage_exception = 2131886325;
    public static final int hidden_apps = 2131886342;
    public static final int hidden_apps_label = 2131886343;
    /**
     * The icon_* names run from 2131886354 to 2131886375 but skip 2131886361 between icon_cloud
     * and icon_document, so a loop stepping by one from icon_basket would reach a value not
     * declared here.
     */
    public static final int icon_basket = 2131886354;
    public static final int icon_bicycle = 2131886355;
    public static final int icon_briefcase = 2131886356;
    public static final int icon_building = 2131886357;
    public static final int icon_capital = 2131886358;
    public static final int icon_car = 2131886359;
    public static final int icon_cloud = 2131886360;
    public static final int icon_document = 2131886362;
    public static final int icon_dog = 2131886363;
    public static final int icon_flower = 2131886364;
    public static final int icon_heart = 2131886365;
    public static final int icon_image = 2131886366;
    public static final int icon_juice = 2131886367;
    public static final int icon_key = 2131886368;
    public static final int icon_message = 2131886369;
    public static final int icon_palette = 2131886370;
    public static final int icon_piggybank = 2131886371;
    public static final int icon_secure_folder_default = 2131886372;
    public static final int icon_star = 2131886373;
    public static final int icon_sunglasses = 2131886374;
    public static final int icon_wallet = 2131886375;
    public static final int invalid_character = 2131886386;
    public static final int launcher_app_uninstall = 2131886394;
    public static final int lock_type = 2131886409;
    public static final int max_characters_available = 2131886454;
    public static final int move_to_secure_folder_home_title = 2131886460;
    public static final int name_this_folder_first = 2131886533;
    public static final int no_results_found = 2131886547;
    public static final int ok = 2131886555;
    public static final int remove = 2131886631;
    public static final int search_apps_label = 2131886657;
    public static final int search_for_apps_in_ps = 2131886659;
    public static final int secure_fold_locked = 2131886665;
    public static final int secure_folder_app_name = 2131886667;
    public static final int select = 2131886679;
    public static final int select_items = 2131886682;
    public static final int shortcut_remove_dialog_body = 2131886751;
    public static final int shortcut_remove_dialog_title = 2131886752;
    public static final int some_apps_might = 2131886763;
    /**
     * uninstall holds the largest value here, 2131886835; launcher_app_uninstall is a separate
     * constant, 2131886394.
     */
    public static final int uninstall = 2131886835;
}
