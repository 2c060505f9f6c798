package scacore;

/**
 * Stand-in for the device configuration agent SDK's call result (not available off the device).
 * Status 1 means success; errorCode and message describe a failure.
 */
public class ScaDataSet {

    private final int status;
    private final int errorCode;
    private final String message;

    public ScaDataSet(int status, int errorCode, String message) {
        this.status = status;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /** Reads a reply of the configuration agent: "status" (1 = success), "rcode" and "rmsg". */
    public static ScaDataSet fromBundle(android.os.Bundle reply) {
        return new ScaDataSet(reply.getInt("status", 2), reply.getInt("rcode", 0), reply.getString("rmsg"));
    }
}
