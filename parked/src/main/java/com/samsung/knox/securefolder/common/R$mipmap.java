/*
 * Holds the single integer ID of a search icon mipmap.
 */
package com.samsung.knox.securefolder.common;

public final class R$mipmap
{
    public static final int ic_search = 2131689472;
}
