/*
 * Collects the device's current battery, connectivity, IP, carrier and network-type readings into
 * one NetworkInformation, stamps it with a time from Utils, logs it as JSON and returns it. Each
 * reading comes from a new CheckConnection, and WorkforceUtil attaches the result to every
 * workforce request it builds.
 */
package in.soldatia.dlone.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Utils;

public class NetworkUtils {

    public static NetworkInformation storeNetworkInformation(Context context) {
        NetworkInformation info = new NetworkInformation();

        CheckConnection checkConnection = new CheckConnection();
        info.setBatteryPercentage(checkConnection.batteryStatus(context));
        info.setBatteryStatus(checkConnection.batteryStatus(context));
        // Prefixing with an empty string stores the reading in its string form rather than as its
        // original type.
        info.setNetworkStatus("" + checkConnection.isWifiOn(context));
        info.setInternetConnection("" + CheckConnection.isConnectionAvailable(context));
        info.setMobileData("" + checkConnection.isMobileDataOn(context));
        info.setIpAddress(checkConnection.getLocalIpAddress());
        info.setNetworkType(checkConnection.getNetworkClass(context));
        info.setNetwork(checkConnection.networkProvider(context));
        info.setTime(Utils.getTimestamp());

        Log.e("Network Information ", new Gson().toJson(info));
        return info;

    }

}
