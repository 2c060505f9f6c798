package app.daltatra;

import app.core.ServiceHolder;
import device.DeviceInfo;
import stream.StreamUrls;

import android.content.Context;

import java.util.function.Supplier;

/**
 * Supplier host for SCSP SDK values and log messages.
 *
 * <p>Each invocation returns the held value or a message built from it,
 * chosen by {@code selector}.</p>
 */
public final class ConfigValueSupplier implements Supplier {
    public final int selector;

    public final Object value;

    /**
     * Creates a supplier instance for a helper operation.
     *
     * @param selector selector value that chooses which helper operation is invoked
     * @param value    the value the supplier reads from
     */
    public ConfigValueSupplier(int selector, Object value) {
        this.selector = selector;
        this.value = value;
    }

    /**
     * Returns the selected value.
     *
     * @return the produced output for the helper operation
     */
    @Override // java.util.function.Supplier
    public final Object get() {
        // The selector fixes what type the held value must have. A mismatch throws
        // ClassCastException rather than returning a fallback.
        switch (this.selector) {
            case 0: return (Context) this.value;
            case 1:
                StreamUrls streamUrls = (StreamUrls) this.value;
                // String concatenation renders a null URL as "null", so this message never throws
                // on missing URLs.
                return "[onStream] : defaultUrl : " + streamUrls.defaultUrl + ", play : " + streamUrls.playUrl;
            case 2:
                DeviceInfo deviceInfo = (DeviceInfo) this.value;
                String mcc = (String) deviceInfo.mcc;
                String mnc = (String) deviceInfo.mnc;
                String osVersion = (String) deviceInfo.osVersion;
                String alias = (String) deviceInfo.alias;
                String platformVersion = (String) deviceInfo.platformVersion;
                // StringBuilder.append writes "null" for a null field. For example, mcc "450" with
                // a null mnc gives "mcc: 450, mnc: null, ...".
                StringBuilder sb = new StringBuilder("mcc: ");
                sb.append(mcc);
                sb.append(", mnc: ");
                sb.append(mnc);
                sb.append(", osVersion: ");
                sb.append(osVersion);
                sb.append(", alias: ");
                sb.append(alias);
                sb.append(", platformVersion: ");
                sb.append(platformVersion);
                return sb.toString();
            case 3: return (String) this.value;
            // Reads the holder's second field, which must hold a String for this selector.
            default: return (String) ((ServiceHolder) this.value).second;
        }
    }
}
