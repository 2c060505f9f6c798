/*
 * Callback contract for a connect result, which is either an error code or a result map with a
 * flag.
 */
package app.connect;

import java.util.HashMap;

public interface ConnectCallback {
    void onFailure(int errorCode);

    void onSuccess(HashMap result, boolean flag);
}
