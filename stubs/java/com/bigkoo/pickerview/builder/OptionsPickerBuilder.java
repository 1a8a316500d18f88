// Stand-in for Android-PickerView's OptionsPickerBuilder: the library is not served by the registry; build() is not generic.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * setLabels drops label3 here, whereas the library labels a third wheel; the options go to a
 * dialog of NumberPickers instead of the library's wheel popup.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int option1;
    private String label1 = "";
    private String label2 = "";
    private String submitText = "确定";
    private String cancelText = "取消";
    private String titleText;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        this.label1 = label1;
        this.label2 = label2;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        // Every NumberPicker item carries its label.
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, option1, label1, label2, submitText, cancelText, titleText);
    }
}
