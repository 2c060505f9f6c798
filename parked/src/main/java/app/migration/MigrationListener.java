/*
 * Post-migration callback. The connection overload forwards a p3.a_2 connection's k field to the
 * database overload and ignores any other connection.
 */
package app.migration;

import ve.k_2;

public interface MigrationListener {
    void onPostMigrate(n3.b_2 db);

    default void onPostMigrate(m3.a_2 connection) {
        k_2.e("connection", connection);
        if (connection instanceof p3.a_2) {
            onPostMigrate(((p3.a_2) connection).k);
        }
    }
}
