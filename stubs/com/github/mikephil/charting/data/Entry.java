package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's point.
 */
public class Entry {
    public final float x;
    public final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
