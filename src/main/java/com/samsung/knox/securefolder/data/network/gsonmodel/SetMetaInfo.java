/*
 * Gson model with no fields, which serializes to an empty JSON object.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

public class SetMetaInfo {
}
