package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's description text; the stand-in chart draws none.
 */
public class Description {

    public void setText(String text) {
    }
}
