/*
 * Id of a drawable resource, which ContextCompat.getDrawable or ImageView.setImageResource loads.
 */
package com.samsung.knox.securefolder.settings;

public abstract class R$drawable {
    public static final int sf_app_icon_00 = 2131231465;
}
