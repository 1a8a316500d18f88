// Stand-in for MPAndroidChart's BarChart (library not served by the registry): draws its BarData as vertical bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    protected boolean mDrawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Ignored: calcMinMax here always pads the x range by half a bar width.
     */
    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void calcMinMax() {
        calcMinMax(mData.getBarWidth() / 2f, true);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (IBarDataSet set : mData.getDataSets()) drawBarSet(canvas, (BarDataSet) set, mData.getBarWidth(), mDrawBarShadow);
    }
}
