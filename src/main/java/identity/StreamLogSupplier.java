/*
 * Builds a log line of "[onStream] : " followed by the payload's JSON text each time get is
 * called.
 */
package identity;

import com.google.gson.JsonObject;

import java.util.function.Supplier;

@SuppressWarnings("rawtypes")
public final class StreamLogSupplier implements Supplier {
    private final int kind;
    private final JsonObject payload;

    public StreamLogSupplier(JsonObject payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override public Object get() {
        // Every branch returns the same text unless the payload is null: then kinds 0 and 1 throw
        // NullPointerException, while other kinds return "[onStream] : null".
        switch (kind) {
            case 0:
                return "[onStream] : " + payload.toString();
            case 1:
                return "[onStream] : " + payload.toString();
            default:
                return "[onStream] : " + payload;
        }
    }
}
