/*
 * Holds integer identifiers for array resources, which callers pass to array lookups such as
 * Resources.getStringArray or obtainTypedArray instead of naming the resource directly.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$array {
    public static final int guide_description_strings = 2130903041;
    public static final int guide_description_strings_on_private_mode = 2130903042;
    public static final int guide_image_drawables = 2130903043;
    public static final int guide_image_drawables_on_private_mode = 2130903044;
    public static final int guide_title_strings = 2130903045;
    public static final int guide_title_strings_on_private_mode = 2130903046;
    public static final int secure_folder_default_apps = 2130903047;
}
