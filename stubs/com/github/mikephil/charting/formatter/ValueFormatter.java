package com.github.mikephil.charting.formatter;

/**
 * Stand-in for the chart library's axis label formatter.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
