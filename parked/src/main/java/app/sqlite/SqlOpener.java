/*
 * Opens SqlConnection objects for database paths and reports whether opening is available.
 */
package app.sqlite;

public interface SqlOpener {

    SqlConnection openConnection(String dbPath);

    boolean isAvailable();

}
