package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's Y axis; the stand-in chart draws no axes.
 */
public class YAxis {

    public enum AxisDependency {
        LEFT
    }

    public void setEnabled(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
