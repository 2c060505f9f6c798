/*
 * Callback that receives an HttpURLConnection to adjust, and may throw IOException.
 */
package app.net.http;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface ConnectionConfigurer {
    void configure(HttpURLConnection connection) throws IOException;
}
