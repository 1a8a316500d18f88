// Stand-in for MPAndroidChart's ValueFormatter (library not served by the registry): subclasses override getFormattedValue(float).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter implements IAxisValueFormatter {
    private static final DecimalFormat FORMAT = new DecimalFormat("0.#");

    public String getFormattedValue(float value) {
        return FORMAT.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
