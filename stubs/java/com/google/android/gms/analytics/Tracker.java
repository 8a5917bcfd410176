/*
 * Stand-in for Google Analytics' Tracker (the GA v3 / Universal Analytics service no longer takes data and its
 * SDK is not served here), written from the app's callers: it keeps the screen name and the hits it is sent, in
 * memory, and sends them nowhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String screenName;
    private final List<Map<String, String>> sent = new ArrayList<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Keeps the hit, stamped with the screen it was sent from. */
    public void send(Map<String, String> hit) {
        Map<String, String> stamped = new HashMap<>(hit);
        stamped.put("screenName", screenName);
        sent.add(stamped);
    }
}
