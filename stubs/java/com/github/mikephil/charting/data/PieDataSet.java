/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only.
 * The slices of a pie with their label and drawing settings, which it only keeps. The callers use
 * ValuePosition.OUTSIDE_SLICE (slice names drawn outside); INSIDE_SLICE is its counterpart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private final List<PieEntry> values;
    private final String label;
    private int[] colors = {0xFF607D8B};
    private float valueTextSize = 9f;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values != null ? values : new ArrayList<PieEntry>();
        this.label = label;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }
}
