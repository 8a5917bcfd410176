/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only.
 * The data of a bar chart: its data sets, the bar width and value-text settings. groupBars does the one
 * piece of layout the callers rely on, as their comments describe it: with n data sets each group is
 * n * (barWidth + barSpace) + groupSpace wide, group i starts at fromX + i * that width, and the i-th
 * entry of each data set moves into group i, side by side in data-set order.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.8f;
    private ValueFormatter valueFormatter;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 9f;

    public BarData(IBarDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets != null ? new ArrayList<>(dataSets) : new ArrayList<IBarDataSet>();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at that index, or null when there is none. */
    public IBarDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    /** The data re-reads its data sets: nothing is cached here, so there is nothing to do. */
    public void notifyDataChanged() {
    }

    /** Moves the entries so the data sets' bars stand side by side, one group per entry index. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = dataSets.size();
        if (setCount == 0) {
            return;
        }
        int maxEntries = 0;
        for (IBarDataSet set : dataSets) {
            maxEntries = Math.max(maxEntries, set.getEntryCount());
        }
        float groupWidth = setCount * (barWidth + barSpace) + groupSpace;
        for (int i = 0; i < maxEntries; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : dataSets) {
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x + barSpace / 2f + barWidth / 2f);
                }
                x += barWidth + barSpace;
            }
        }
    }
}
