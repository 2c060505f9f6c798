/*
 * No-argument supplier over a RoomDataBaseHelperImpl. Kind 0 returns the helper's app database
 * lambda result, and any other kind returns its app icon resize DAO.
 */
package app.data.functions;

import com.samsung.knox.securefolder.common.room.RoomDataBaseHelperImpl;

import ue.a_2;

public final class RoomDataBaseHelperSupplier implements a_2 {
    public final int kind;

    public final RoomDataBaseHelperImpl database;

    public RoomDataBaseHelperSupplier(RoomDataBaseHelperImpl database, int kind) {
        this.kind = kind;
        this.database = database;
    }

    @Override // ue.a_2
    public Object invoke() {
        // Each call runs the helper's lambda again, and nothing is cached here.
        switch (this.kind) {
            case 0:
                Object appDataBase = RoomDataBaseHelperImpl.appDataBaseOf$lambda$0(this.database);
                return appDataBase;
            default:
                Object appIconResizeDao = RoomDataBaseHelperImpl.appIconResizeDaoOf$lambda$1(this.database);
                return appIconResizeDao;
        }
    }
}
