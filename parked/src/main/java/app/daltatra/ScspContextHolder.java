package app.daltatra;

import app.core.ServiceHolder;

import android.content.Context;

import java.util.function.Supplier;

/**
 * Holds the context supplier for SCSP SDK helper logic.
 */
public abstract class ScspContextHolder {

    public static final ServiceHolder container;

    static {
        ServiceHolder holder = new ServiceHolder(9, false);
        holder.first = new DefaultValueSupplier(0);
        // Until second is replaced, getContext returns null, and the version lookup in
        // DefaultValueSupplier falls back to "NONE".
        holder.second = new DefaultValueSupplier(0);
        container = holder;
    }

    /**
     * Returns the current SCSP context.
     *
     * @return the context obtained from the container's supplier
     */
    public static Context getContext() {
        // Throws ClassCastException if second holds anything other than a Supplier.
        return (Context) ((Supplier) container.second).get();
    }
}
