/*
 * Callback that runs one of four ItemDao_Impl query lambdas with a stored DAO and the connection
 * passed to invoke. Kind 0 gives the hidden-app list flow, 1 the item list with hidden apps, 2 the
 * visible item list, and any other value the hidden-app list.
 */
package app.data.functions;

import com.samsung.knox.securefolder.common.room.ItemDao_Impl;

import app.sqlite.a_2;

import ue.b_2;

public final class ItemDaoIndexFunction implements b_2 {
    public final int kind;

    public final ItemDao_Impl dao;

    public ItemDaoIndexFunction(ItemDao_Impl dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    @Override // ue.b_2
    public Object invoke(Object obj) {
        int kind = this.kind;
        ItemDao_Impl dao = this.dao;
        // The connection is cast before the switch, so a wrong argument type fails for every kind.
        a_2 connection = (a_2) obj;
        switch (kind) {
            case 0:
                Object hiddenAppListFlow = ItemDao_Impl.queryHiddenAppListFlow$lambda$38(dao, connection);
                return hiddenAppListFlow;
            case 1:
                Object itemListWithHiddenApp = ItemDao_Impl.queryItemListWithHiddenApp$lambda$37(dao, connection);
                return itemListWithHiddenApp;
            case 2:
                Object visibleItemList = ItemDao_Impl.queryVisibleItemList$lambda$22(dao, connection);
                return visibleItemList;
            default:
                Object hiddenAppList = ItemDao_Impl.queryHiddenAppList$lambda$31(dao, connection);
                return hiddenAppList;
        }
    }
}
