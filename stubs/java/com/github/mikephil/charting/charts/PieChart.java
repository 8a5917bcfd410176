/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only (ReferralReport).
 * A pie chart view that keeps the data and settings it is given and draws nothing of its own (only the
 * view's background, if a layout sets one). Layouts inflate it, hence the two constructors.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();
    private CharSequence centerText = "";
    private float extraBottomOffset;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }
}
