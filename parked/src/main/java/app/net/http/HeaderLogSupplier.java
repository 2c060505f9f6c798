/*
 * Builds HTTP log lines only when get is called. Each constructor sets the mode: one stores a
 * redirect value, and the other stores a header map. Every line starts with the request's tag and
 * hashCode in brackets, so lines from the same request can be matched. Mode 0 hands the redirect
 * value to StringBuilderHelper, and any other mode joins the header pairs itself.
 */
package app.net.http;

import app.net.request.RequestInfo;
import app.util.StringBuilderHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.function.Supplier;

public final class HeaderLogSupplier implements Supplier {
    // 0 describes a redirect, anything else the header fields
    public final int mode;
    /**
     * Holds a String when mode is 0 and a HashMap of String keys and values otherwise. get casts
     * this value according to mode.
     */
    public final Serializable value;
    public final RequestInfo request;

    public HeaderLogSupplier(HashMap headerFields, RequestInfo request2) {
        this.mode = 1;
        this.value = headerFields;
        this.request = request2;
    }

    @Override
    public Object get() {
        switch (this.mode) {
            case 0: {
                String redirectValue = (String) this.value;
                StringBuilder builder = new StringBuilder("[");
                RequestInfo r = this.request;
                return StringBuilderHelper.appendAndBuild(builder.append(r.tag).append("][").append(r.hashCode()).append("]["),
                        redirectValue, "][redirected]");
            }
            default: {
                StringBuilder builder = new StringBuilder();
                // Pairs come out in HashMap iteration order, which is not the order they were
                // inserted.
                Iterator iter = ((HashMap)this.value).keySet().iterator();

                while (iter.hasNext()) {
                    String key = (String)iter.next();
                    builder.append(key);
                    builder.append(':');
                    builder.append((String)((HashMap)this.value).get(key));
                    // Every pair ends with a comma, and the last comma is trimmed below.
                    builder.append(',');
                }

                // An empty map leaves the builder empty, which gives the NONE form. For example,
                // the map {a=1} with tag T and hash 7 gives [T][7][ header - a:1 ].
                if (builder.length() > 0) {
                    RequestInfo r = this.request;
                    return "[" + r.tag + "][" + this.request.hashCode() + "][ header - " + builder.substring(0, builder.length() - 1) + " ]";
                } else {
                    RequestInfo r = this.request;
                    return "[" + r.tag + "][" + this.request.hashCode() + "][ header - NONE]";
                }
            }
        }
    }

    public HeaderLogSupplier(RequestInfo request2, String redirectValue) {
        this.mode = 0;
        this.request = request2;
        this.value = redirectValue;
    }
}
