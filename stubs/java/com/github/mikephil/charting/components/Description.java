/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only.
 * A chart's description label: the callers only switch it off (Java setEnabled, Kotlin isEnabled = ..).
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
