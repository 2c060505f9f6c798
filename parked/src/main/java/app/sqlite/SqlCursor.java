/*
 * Prepared statement that also acts as a result cursor, with index-based binding, stepping and
 * column reads.
 */
package app.sqlite;

public interface SqlCursor extends AutoCloseable {

    /**
     * Reads column 0 as a long and treats any non-zero value as true.
     */
    default boolean getBoolean() {
        return getLong(0) != 0;
    }

    String getString(int index);

    boolean moveToNext();

    void bindLong(long value, int index);

    void bindBlob(int key, byte[] value);

    void bindNull(int index);

    byte[] getBlob(int key);

    int getColumnCount();

    String getColumnName(int index);

    long getLong(int index);

    void clearBindings();

    boolean isNull(int key);

    void bindString(int index, String value);

    void reset();

}
