/*
 * Callback that runs one ItemDao_Impl lambda on the connection argument, chosen by kind, using a
 * stored int id and two object slots. Kind 0 queries the app list in a parent and kind 1 the last
 * position, both for a UserType. Any other kind updates an item's label and icon.
 */
package app.data.functions;

import com.samsung.knox.securefolder.common.model.UserType;
import com.samsung.knox.securefolder.common.room.ItemDao_Impl;

import java.io.Serializable;

import app.sqlite.a_2;

import ue.b_2;

public final class ItemDaoFunction1 implements b_2 {
    public final int kind;

    public final Object dao;

    public final int id;

    public final Serializable user;

    /**
     * Fixes kind to 1, so objects built here always run the last-position query.
     */
    public ItemDaoFunction1(int id, UserType user, ItemDao_Impl dao) {
        this.kind = 1;
        this.id = id;
        this.dao = dao;
        this.user = user;
    }

    @Override // ue.b_2
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                ItemDao_Impl itemDao = (ItemDao_Impl) this.dao;
                UserType userType = (UserType) this.user;
                a_2 connection = (a_2) obj;
                Object appList = ItemDao_Impl.queryAppListInParent$lambda(this.id, userType, itemDao, connection);
                return appList;
            }
            case 1: {
                ItemDao_Impl itemDao = (ItemDao_Impl) this.dao;
                UserType userType = (UserType) this.user;
                a_2 connection = (a_2) obj;
                Object lastPosition = ItemDao_Impl.queryLastPosition$lambda(this.id, userType, itemDao, connection);
                return lastPosition;
            }
            default: {
                // In this mode dao holds the label and user holds the icon bytes.
                String label = (String) this.dao;
                byte[] icon = (byte[]) this.user;
                a_2 connection = (a_2) obj;
                Object updateResult = ItemDao_Impl.runUpdateItemLabelAndIcon$lambda$46(label, icon, this.id, connection);
                return updateResult;
            }
        }
    }

    /**
     * General form. The caller must match the types of dao and user to kind, or the casts in
     * invoke throw ClassCastException.
     */
    public ItemDaoFunction1(Object dao, Serializable user, int id, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.user = user;
        this.id = id;
    }
}
