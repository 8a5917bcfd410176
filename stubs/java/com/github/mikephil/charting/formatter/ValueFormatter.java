/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only.
 * The type axes and bar data keep as their label formatter. The app never extends it; its only
 * formatter is IndexAxisValueFormatter.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** The text shown for a value on an axis or a bar. */
    public abstract String getFormattedValue(float value);
}
