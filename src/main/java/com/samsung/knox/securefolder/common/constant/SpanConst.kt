/*
 * Grid column counts for each screen, grouped by a screen key and by device form. The forms are
 * phone, tablet, and a foldable's main or sub display, with portrait and landscape where they
 * differ.
 */
package com.samsung.knox.securefolder.common.constant

object SpanConst{
    const val SEARCH = "search"
    const val SEARCH_PHONE_NUM_OF_COL = 4
    const val SEARCH_TABLET_NUM_OF_COL = 6
    const val SEARCH_FOLD_MAIN_NUM_OF_COL = 6
    const val SEARCH_FOLD_SUB_NUM_OF_COL = 4

    const val CUSTOMIZE_ICON = "customizeIcon"
    const val CUSTOMIZE_PHONE_ICON_NUM_OF_COL = 4
    const val CUSTOMIZE_TABLET_NUM_OF_COL = 6
    const val CUSTOMIZE_FOLD_MAIN_NUM_OF_COL = 6
    const val CUSTOMIZE_FOLD_SUB_PORT_ICON_NUM_OF_COL = 3
    /**
     * The sub display uses 3 icon columns in portrait and 4 in landscape.
     */
    const val CUSTOMIZE_FOLD_SUB_LAND_ICON_NUM_OF_COL = 4

    const val CUSTOMIZE_COLOR = "customizeColor"
    const val CUSTOMIZE_PHONE_COLOR_NUM_OF_COL = 6
    const val CUSTOMIZE_FOLD_SUB_PORT_COLOR_NUM_OF_COL = 4
    /**
     * Aliases the icon fold-main count, so its value is 6 and follows that constant if it changes.
     */
    const val CUSTOMIZE_FOLD_SUB_LAND_COLOR_NUM_OF_COL = CUSTOMIZE_FOLD_MAIN_NUM_OF_COL

    const val APP_CHOOSER = "appChooser"
    /**
     * The phone app chooser widens from 4 to 5 columns in landscape. The phone search and icon
     * counts have no orientation split.
     */
    const val APP_CHOOSER_PHONE_PORT_NUM_OF_COL = 4
    const val APP_CHOOSER_PHONE_LAND_NUM_OF_COL = 5
    const val APP_CHOOSER_TABLET_NUM_OF_COL = 6
    const val APP_CHOOSER_FOLD_SUB_PORT_NUM_OF_COL = 4
    const val APP_CHOOSER_FOLD_SUB_LAND_NUM_OF_COL = 5
    const val APP_CHOOSER_FOLD_MAIN_NUM_OF_COL = 5

}
