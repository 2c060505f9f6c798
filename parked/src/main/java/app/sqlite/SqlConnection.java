/*
 * Connection to a SQL database that hands out prepared cursors for SQL strings and reports whether
 * it is still open.
 */
package app.sqlite;

public interface SqlConnection extends AutoCloseable {

    SqlCursor prepare(String sql);

    boolean isOpen();

}
