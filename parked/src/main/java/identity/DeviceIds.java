/*
 * Declares getters for a device's IMEI and serial as strings.
 */
package identity;

public interface DeviceIds {
    String getImei();
    String getSerial();
}
