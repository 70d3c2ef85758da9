/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: told the date chosen when the picker is submitted. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** v is the view given to TimePickerView.show(View), or null. */
    void onTimeSelect(Date date, View v);
}
