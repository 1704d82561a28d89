/*
 * Plain mutable record of one device's name and address, as shown by DeviceAdapter.
 */
package app.ui;

public final class DeviceInfo {
    public String name;
    public String address;
}
