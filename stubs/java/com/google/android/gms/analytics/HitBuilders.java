/*
 * Stand-in for Google Analytics' HitBuilders (the service no longer takes data and its SDK is not served here),
 * written from the app's callers: a screen-view hit is a map naming its type.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
