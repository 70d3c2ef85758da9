/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: told each date the user turns the picker to. */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
