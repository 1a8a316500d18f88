// Stand-in for MPAndroidChart's CombinedChart (library not served by the registry): draws bars and then lines of one CombinedData.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws every bar set of its CombinedData first and then every line set, so lines sit over bars;
 * for the range it passes half the bar width (0.425 at the default 0.85).
 */
public class CombinedChart extends Chart<CombinedData> {
    private boolean mDrawBarShadow;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected void calcMinMax() {
        BarData bars = mData.getBarData();
        calcMinMax(bars == null ? 0f : bars.getBarWidth() / 2f, bars != null);
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData bars = mData.getBarData();
        if (bars != null) {
            for (IBarDataSet set : bars.getDataSets()) drawBarSet(canvas, (BarDataSet) set, bars.getBarWidth(), mDrawBarShadow);
        }
        if (mData.getLineData() != null) {
            for (ILineDataSet set : mData.getLineData().getDataSets()) drawLineSet(canvas, (LineDataSet) set);
        }
    }
}
