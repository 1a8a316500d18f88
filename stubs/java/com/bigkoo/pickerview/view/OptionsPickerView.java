// Stand-in for Android-PickerView's OptionsPickerView: the library is not served by the registry; an AlertDialog with one or two linked NumberPickers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Only two columns are built, so the listener's third index is always 0, where the library can
 * link a third wheel.
 */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int option1;
    private final String label1;
    private final String label2;
    private final String submitText;
    private final String cancelText;
    private final String titleText;
    private List<?> options1;
    private List<? extends List<?>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int option1, String label1, String label2,
                             String submitText, String cancelText, String titleText) {
        this.context = context;
        this.listener = listener;
        this.option1 = option1;
        this.label1 = label1;
        this.label2 = label2;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.titleText = titleText;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        NumberPicker picker1 = newPicker(options1, label1);
        picker1.setValue(option1);
        layout.addView(picker1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        NumberPicker picker2 = null;
        if (options2 != null) {
            NumberPicker second = newPicker(options2.get(picker1.getValue()), label2);
            picker1.setOnValueChangedListener((p, oldValue, newValue) -> fill(second, options2.get(newValue), label2));
            layout.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            picker2 = second;
        }
        NumberPicker secondView = picker2;
        new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setView(layout)
                .setPositiveButton(submitText, (dialog, which) -> listener.onOptionsSelect(picker1.getValue(),
                        secondView != null ? secondView.getValue() : 0, 0,
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)))
                .setNegativeButton(cancelText, null)
                .show();
    }

    private NumberPicker newPicker(List<?> items, String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fill(picker, items, label);
        return picker;
    }

    private static void fill(NumberPicker picker, List<?> items, String label) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = text(items.get(i)) + label;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Any item with a public no-argument getPickerViewText is shown by its result whatever it
     * implements, where the library checks for its IPickerViewData interface; other items fall
     * back to String.valueOf.
     */
    private static String text(Object item) {
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }
}
