/*
 * Snapshots device state as nine String fields: battery percentage and status, network status,
 * internet connection, mobile data, IP address, network type, network and a time. Every value is
 * text, including the percentage and time, so no field is parsed or range-checked here and any may
 * be null until set. Being Serializable, one snapshot can be passed between components whole.
 */
package in.soldatia.dlone.network;

import java.io.Serializable;

public class NetworkInformation implements Serializable {

    /**
     * Text, so a caller doing arithmetic on it must parse it and handle a null or non-numeric
     * value.
     */
    private String batteryPercentage;
    private String batteryStatus;
    private String networkStatus;
    private String internetConnection;
    private String mobileData;
    private String ipAddress;
    private String networkType;
    private String network;
    /**
     * No format is fixed here; ordering snapshots by it needs a format the writer keeps.
     */
    private String time;

    public String getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public String getInternetConnection() {
        return internetConnection;
    }

    public void setInternetConnection(String internetConnection) {
        this.internetConnection = internetConnection;
    }

    public String getMobileData() {
        return mobileData;
    }

    public void setMobileData(String mobileData) {
        this.mobileData = mobileData;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
