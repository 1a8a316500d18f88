// Stand-in for Android-PickerView's TimePickerView: the library is not served by the registry; an AlertDialog with a DatePicker and/or TimePicker.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar date;
    private final String submitText;
    private final String cancelText;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar startDate,
                          Calendar endDate, Calendar date, String submitText, String cancelText) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.date = date;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    public void show() {
        Calendar selected = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = null;
        TimePicker timePicker = null;
        // Any of the first three flags shows one whole DatePicker, and either of the fourth and
        // fifth shows a 24-hour TimePicker; the sixth flag, which the library uses for seconds, is
        // never read, so seconds and milliseconds stay as copied from date or the current time.
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (startDate != null) datePicker.setMinDate(startDate.getTimeInMillis());
            if (endDate != null) datePicker.setMaxDate(endDate.getTimeInMillis());
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
            layout.addView(datePicker);
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        DatePicker dateView = datePicker;
        TimePicker timeView = timePicker;
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(submitText, (dialog, which) -> {
                    if (dateView != null) selected.set(dateView.getYear(), dateView.getMonth(), dateView.getDayOfMonth());
                    if (timeView != null) {
                        selected.set(Calendar.HOUR_OF_DAY, timeView.getHour());
                        selected.set(Calendar.MINUTE, timeView.getMinute());
                    }
                    if (endDate != null && selected.after(endDate)) selected.setTimeInMillis(endDate.getTimeInMillis());
                    listener.onTimeSelect(selected.getTime(), ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
