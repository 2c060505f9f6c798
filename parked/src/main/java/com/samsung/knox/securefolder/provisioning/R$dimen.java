/*
 * Names dimension resources by integer id, resolved at run time with calls such as
 * Resources.getDimensionPixelSize, so the actual size can vary with the device configuration.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$dimen {
    public static final int lock_type_bottom_min_margin_above_navigation = 2131165527;
    public static final int lock_type_preference_bottom_button_margin_bottom = 2131165545;
    public static final int permission_recycler_view_padding_horizontal = 2131166459;
    public static final int provisioning_body_content_padding_bottom = 2131166532;
    public static final int provisioning_layout_width = 2131166543;
    public static final int provisioning_outer_parent_width = 2131166545;
}
