/*
 * Builds one shared SSLContext when the class loads, by evaluating a RequestSpec built with 18
 * through GlobalContext and casting the value of the result.
 */
package app.net.http;

import app.core.GlobalContext;
import app.net.spec.RequestSpec;

import javax.net.ssl.SSLContext;

public abstract class SslDefaults {
    public static final SSLContext SSL_CONTEXT;

    static {
        RequestSpec spec = new RequestSpec(18);
        SSL_CONTEXT = (SSLContext) GlobalContext.evaluate(spec, null, false).value;
    }
}
