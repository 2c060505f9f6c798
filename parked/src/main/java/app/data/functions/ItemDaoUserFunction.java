/*
 * Callback that runs one per-user ItemDao_Impl query on the connection given to invoke. Kind 0
 * lists the user's items, kind 1 counts them, and any other kind lists the visible ones.
 */
package app.data.functions;

import com.samsung.knox.securefolder.common.model.UserType;
import com.samsung.knox.securefolder.common.room.ItemDao_Impl;

import app.sqlite.a_2;

import ue.b_2;

public final class ItemDaoUserFunction implements b_2 {
    public final int kind;

    public final ItemDao_Impl dao;

    public final UserType user;

    /**
     * The arguments come as kind, user, dao, which differs from the field order. The DAO and user
     * stay fixed for the object's life.
     */
    public ItemDaoUserFunction(int kind, UserType user, ItemDao_Impl dao) {
        this.kind = kind;
        this.dao = dao;
        this.user = user;
    }

    @Override // ue.b_2
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Object itemList = ItemDao_Impl.queryItemListAsUser$lambda$23(this.dao, this.user, (a_2) obj);
                return itemList;
            case 1:
                Object itemCount = ItemDao_Impl.queryItemCountAsUser$lambda$26(this.dao, this.user, (a_2) obj);
                return itemCount;
            default:
                Object visibleItemList = ItemDao_Impl.queryVisibleItemListAsUser$lambda$24(this.dao, this.user, (a_2) obj);
                return visibleItemList;
        }
    }
}
