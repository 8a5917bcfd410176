/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only (GroupMetting, Homevisit,
 * ReferralReport, Couple, ConsumerMappingActivity, SpotsaleAnalytics, ConsumerSurveyAnalytics.kt).
 * A bar chart view that keeps the data and settings it is given and draws nothing of its own (only the
 * view's background, if a layout sets one). Layouts inflate it, hence the two constructors.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends View {

    private BarData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private boolean drawBarShadow;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean touchEnabled = true;
    private boolean drawValueAboveBar = true;
    private boolean highlightFullBarEnabled;
    private boolean fitBars;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null until setData; callers test for that before reusing the first data set. */
    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data: the chart shows empty until the next setData. */
    public void clear() {
        this.data = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBarEnabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBarEnabled = enabled;
    }

    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
    }

    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    /**
     * Lays the data sets out side by side (see BarData.groupBars). The callers say it needs data on the
     * chart, so it must follow setData.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) {
            throw new IllegalStateException("groupBars needs data on the chart: call setData first");
        }
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** The chart re-reads its data: here there is nothing to recompute, so it only redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** No animation in the stand-in: redraws at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }
}
