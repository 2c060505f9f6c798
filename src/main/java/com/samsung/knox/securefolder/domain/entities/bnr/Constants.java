/*
 * Shared constants for backup and restore: app identifiers, a permission name, and enums for item
 * types, operation channels and the stages of a run. getUserSelectableItemTypes supplies the item
 * types offered for selection.
 */
package com.samsung.knox.securefolder.domain.entities.bnr;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final String APPID = "YOUR_APP_ID";
    public static final String CID = "YOUR_CID";
    public static final String APP_CID = "YOUR_APP_CID";
    public static final String BNR_APP_PERMISSION = "com.samsung.knox.bnr.permission.ACCESS";

    public enum BNRItemType {
        CONTACTS,
        CALENDAR,
        MEMO,
        KNOX_SETTINGS,
        SAMSUNGNOTE,
        SNOTE,
        IMAGE,
        VIDEO,
        DOCUMENTS,
        AUDIO,
        APK,
        APK_LAYOUT,
        CAL_SETTINGS,
        CONTACT_SETTINGS,
        OTHERS,
        ZIPPED_APK_FILE
    }

    public enum BNROpType {
        CLOUD,
        SMARTSWITCH,
        FMM
    }

    /**
     * Enum ordinals follow this declaration order, so reordering the constants changes any stored
     * ordinal.
     */
    public enum BNRState {
        DEFAULT,
        COLLECT,
        UPLOAD,
        FINALIZE,
        DOWNLOAD,
        RESTORE
    }

    /**
     * Builds a new mutable list on every call, holding nine types in a fixed order, so a caller
     * may modify it without affecting later callers.
     */
    public static List<BNRItemType> getUserSelectableItemTypes() {
        List<BNRItemType> typeList = new ArrayList<BNRItemType>();
        typeList.add(BNRItemType.CONTACTS);
        typeList.add(BNRItemType.IMAGE);
        typeList.add(BNRItemType.VIDEO);
        typeList.add(BNRItemType.DOCUMENTS);
        typeList.add(BNRItemType.AUDIO);
        typeList.add(BNRItemType.APK);
        typeList.add(BNRItemType.CALENDAR);
        typeList.add(BNRItemType.SAMSUNGNOTE);
        typeList.add(BNRItemType.KNOX_SETTINGS);
        return typeList;
    }
}
