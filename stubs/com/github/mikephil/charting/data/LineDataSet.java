package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * Stand-in for the chart library's line data set: its points, and the colour and width its line
 * is drawn with; the other styling has nothing to draw in the stand-in.
 */
public class LineDataSet {

    public enum Mode {
        LINEAR, HORIZONTAL_BEZIER
    }

    public final List<Entry> values;
    public int color = Color.BLACK;
    public float lineWidth = 1f;

    public LineDataSet(List<Entry> values) {
        this.values = values;
    }

    public LineDataSet(List<Entry> values, String label) {
        this(values);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setCircleColor(int color) {
    }

    public void setMode(Mode mode) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextColor(int color) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }
}
