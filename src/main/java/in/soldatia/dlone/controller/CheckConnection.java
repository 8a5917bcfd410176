/*
 * Answers connectivity questions through Android system services: one static check of whether the
 * active network is connected, and instance readings of battery, Wi-Fi, cellular data, network
 * class and carrier. The static check and getNetworkClass both go through activeNetwork, so they
 * judge the same NetworkInfo. No method keeps state, so calls may come in any order. Where a
 * system service is missing, the readings fall back to false, "" or "Unknown" rather than
 * throwing.
 */
package in.soldatia.dlone.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

/**
 * Reads the device's connectivity, battery and carrier state; the instance readings travel with
 * workforce requests (see network.NetworkUtils).
 */
public class CheckConnection {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectionAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network can be active yet not connected, for example while it is still connecting, so
        // both the null case and isConnected are checked.
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null covers both a missing connectivity service and no active network; callers treat the
        // two alike.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The battery charge in percent, e.g. "85".
     */
    public String batteryStatus(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The empty-string prefix turns the int into text, so a capacity of 85 becomes "85".
        // Without a battery service the result is "".
        return batteryManager == null ? "" : "" + batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public boolean isWifiOn(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This reports only whether Wi-Fi is switched on, not whether it is connected.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * True when a cellular data network is up, whether or not it is the active one.
     */
    public boolean isMobileDataOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Every network is scanned, not only the active one. A phone on Wi-Fi with cellular data
        // also up still answers true.
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true;
            }
        }
        return false;
    }

    public String getLocalIpAddress() {
        return Utils.getLocalIpAddress();
    }

    /**
     * "WIFI", "2G", "3G", "4G" or "5G" for the active network, "Unknown" otherwise.
     */
    public String getNetworkClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The connection is checked first, so a Wi-Fi network that is not yet connected reports
        // "Unknown" rather than "WIFI".
        if (info == null || !info.isConnected()) {
            return "Unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Other network types, such as Ethernet, fall through to "Unknown" here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "Unknown";
        }
        // The mobile subtype picks the generation; for example, NETWORK_TYPE_HSPAP gives "3G".
        // IWLAN is counted as "4G", and any subtype not listed gives "Unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "Unknown";
        }
    }

    /**
     * The name of the mobile carrier, e.g. "Airtel", or "" without a SIM.
     */
    public String networkProvider(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service also yields "".
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }
}
