/*
 * Pairs each selectable custom icon with the string resource that describes it, so code holding an
 * icon constant can get its readable label through resId.
 */
package com.samsung.knox.securefolder.launcher.model

import com.samsung.knox.securefolder.R

/**
 * resId is an Android string resource id; each constant has its own, and declaration order fixes
 * ordinal and entries order.
 */
enum class CustomIconDescription(
    val resId: Int
) {
    SECURE_FOLDER_DEFAULT(R.string.icon_secure_folder_default),
    BRIEFCASE(R.string.icon_briefcase),
    DOCUMENT(R.string.icon_document),
    MESSAGE(R.string.icon_message),
    IMAGE(R.string.icon_image),
    FLOWER(R.string.icon_flower),
    BICYCLE(R.string.icon_bicycle),
    DOG(R.string.icon_dog),
    HEART(R.string.icon_heart),
    PIGGYBANK(R.string.icon_piggybank),
    STAR(R.string.icon_star),
    CLOUD(R.string.icon_cloud),
    CAR(R.string.icon_car),
    PALETTE(R.string.icon_palette),
    KEY(R.string.icon_key),
    BASKET(R.string.icon_basket),
    JUICE(R.string.icon_juice),
    BUILDING(R.string.icon_building),
    SUNGLASSES(R.string.icon_sunglasses),
    WALLET(R.string.icon_wallet)
}
