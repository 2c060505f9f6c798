/*
 * Holds one XML resource id, read at run time through an XML lookup such as Resources.getXml.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$xml {
    public static final int lock_type_preference = 2132082694;
}
