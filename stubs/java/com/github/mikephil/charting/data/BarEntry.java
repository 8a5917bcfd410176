/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only.
 * One bar: an x position and a y value, or, for a stacked bar, one value per stack part (y is then their
 * sum) and an icon the callers attach but never show.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry {

    private float x;
    private final float y;
    private final float[] yVals;
    private final Drawable icon;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
        this.yVals = null;
        this.icon = null;
    }

    public BarEntry(float x, float[] vals, Drawable icon) {
        this.x = x;
        this.yVals = vals;
        this.icon = icon;
        float sum = 0f;
        if (vals != null) {
            for (float v : vals) {
                sum += v;
            }
        }
        this.y = sum;
    }

    public float getX() {
        return x;
    }

    /** Moved by BarData.groupBars. */
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    /** The stack parts, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    public Drawable getIcon() {
        return icon;
    }
}
