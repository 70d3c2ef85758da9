/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: keeps a time picker's options; build() makes the TimePickerView. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private OnTimeSelectChangeListener timeSelectChangeListener;
    private boolean[] type = {true, true, true, false, false, false};
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date;
    private String cancelText = "取消";
    private String submitText = "确定";
    private boolean dialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
        return this;
    }

    /** Which fields are shown: year, month, day, hours, minutes, seconds. */
    public TimePickerBuilder setType(boolean[] type) {
        // A type array whose length is not six is ignored in this stub, which keeps the earlier
        // choice and stores a copy; the library stores whatever array it is given.
        if (type != null && type.length == 6) {
            this.type = type.clone();
        }
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The date shown first (now when not set), kept within the range. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TimePickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }

    public Context getContext() { return context; }
    public OnTimeSelectListener getTimeSelectListener() { return timeSelectListener; }
    public OnTimeSelectChangeListener getTimeSelectChangeListener() { return timeSelectChangeListener; }
    public boolean[] getType() { return type.clone(); }
    public Calendar getStartDate() { return startDate; }
    public Calendar getEndDate() { return endDate; }
    public Calendar getDate() { return date; }
    public String getCancelText() { return cancelText; }
    public String getSubmitText() { return submitText; }
    public boolean isDialogMode() { return dialog; }
}
