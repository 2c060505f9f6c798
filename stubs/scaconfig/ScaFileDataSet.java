package scaconfig;

import android.os.ParcelFileDescriptor;

import scacore.ScaDataSet;

/**
 * Stand-in for the device configuration agent SDK's configuration file result (not available off
 * the device): a call result that also carries the file's filter id and descriptor.
 */
public class ScaFileDataSet extends ScaDataSet {

    private final String filterId;
    private final ParcelFileDescriptor descriptor;

    public ScaFileDataSet(int status, int errorCode, String message, String filterId,
            ParcelFileDescriptor descriptor) {
        super(status, errorCode, message);
        this.filterId = filterId;
        this.descriptor = descriptor;
    }

    public String getFilterId() {
        return filterId;
    }

    public ParcelFileDescriptor getDescriptor() {
        return descriptor;
    }

    /** Reads a reply of the configuration agent together with the file it opened. */
    public static ScaFileDataSet fromBundle(android.os.Bundle reply, ParcelFileDescriptor descriptor) {
        return new ScaFileDataSet(reply.getInt("status", 2), reply.getInt("rcode", 0), reply.getString("rmsg"),
                reply.getString("filterId"), descriptor);
    }

    /** A failed result for an exception thrown by a call. */
    public static ScaFileDataSet fromException(Exception e) {
        return new ScaFileDataSet(2, 90000000, "There is an exception, please check  { " + e.getMessage() + "}", null, null);
    }
}
