/*
 * Immutable name and value pair. Only the name is handed to k_2.e before being stored.
 */
package app.work.store;

import ve.k_2;

public final class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(final String name, final String value) {
        k_2.e("name", name);
        this.name = name;
        this.value = value;
    }
}
