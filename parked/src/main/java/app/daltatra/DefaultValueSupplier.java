package app.daltatra;

import config.ConfigOptions;
import result.ErrorUtil;
import result.ResultHolder;

import java.util.function.Supplier;

/**
 * Supplier host for SCSP SDK default values.
 *
 * <p>Each invocation returns the default value chosen by {@code selector}.</p>
 */
public final class DefaultValueSupplier implements Supplier {
    public final int selector;

    /**
     * Creates a supplier instance for a helper operation.
     *
     * @param selector selector value that chooses which helper operation is invoked
     */
    public DefaultValueSupplier(int selector) {
        this.selector = selector;
    }

    /**
     * Returns the selected default value.
     *
     * @return the produced output for the helper operation
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.selector) {
            // ScspContextHolder installs this selector as its initial supplier, so getContext
            // returns null until that supplier is replaced.
            case 0: return null;
            case 1: return "[SCSPSDK]";
            case 2:
                try {
                    // Flags 0 ask for no extra package data; only versionName is read.
                    return (String) new ResultHolder(ScspContextHolder.getContext().getPackageManager().getPackageInfo(ScspContextHolder.getContext().getPackageName(), 0).versionName).value;
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any failure, including a null context, yields "NONE" instead of propagating.
                    return (String) new ResultHolder("NONE", ErrorUtil.fromThrowable(e)).value;
                }
            default: return new ConfigOptions(0);
        }
    }
}
