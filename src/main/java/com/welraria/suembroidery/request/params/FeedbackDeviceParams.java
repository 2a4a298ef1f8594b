/*
 * Plain holder of the device maker, brand and OS version sent with feedback. Each field stays null
 * until its setter runs, and the getters and setters only read and write that field.
 */
package com.welraria.suembroidery.request.params;

/**
 * The device a feedback comes from; the names are the JSON keys.
 */
public class FeedbackDeviceParams {
    private String device_manufacturer;
    private String brand;
    private String os_version;

    public String getDevice_manufacturer() {
        return device_manufacturer;
    }

    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}
