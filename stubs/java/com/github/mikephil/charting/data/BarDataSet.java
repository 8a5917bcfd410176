/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only.
 * One series of bars with its label and drawing settings, which it only keeps. Getters sit next to the
 * setters ConsumerSurveyAnalytics.kt uses with Kotlin property syntax (color, isHighlightEnabled,
 * values, stackLabels).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private List<BarEntry> values;
    private final String label;
    private int[] colors = {0xFF607D8B};
    private boolean highlightEnabled = true;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values != null ? values : new ArrayList<BarEntry>();
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    /** Swaps the entries; the callers then call notifyDataChanged on the data and the chart. */
    public void setValues(List<BarEntry> values) {
        this.values = values != null ? values : new ArrayList<BarEntry>();
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    /** The first colour (the only one, unless setColors gave several). */
    public int getColor() {
        return colors[0];
    }

    public void setColor(int color) {
        this.colors = new int[] {color};
    }

    /** One colour per stack part, for stacked entries. */
    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }
}
