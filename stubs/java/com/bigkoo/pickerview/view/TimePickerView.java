/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a time picker built from the
 * platform's own fields (a DatePicker for year/month/day within the range, NumberPickers for hours, minutes and
 * seconds, each shown as setType asks) under a cancel and a submit button. In dialog mode it
 * lives in a real Dialog; otherwise show() lays it over the activity's content. Submit reports the chosen date
 * (hidden fields keep the first date's values) to OnTimeSelectListener with the view given to show(View);
 * turning a field reports to OnTimeSelectChangeListener; cancel just dismisses.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar initial;
    private final FrameLayout rootView;
    private final LinearLayout container;
    private final Button cancelButton;
    private final Button submitButton;
    private DatePicker datePicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    private Dialog dialog;
    private View clickView;
    private boolean overlayShown;

    public TimePickerView(TimePickerBuilder builder) {
        context = builder.getContext();
        selectListener = builder.getTimeSelectListener();
        changeListener = builder.getTimeSelectChangeListener();
        boolean[] type = builder.getType();
        Calendar start = builder.getStartDate();
        Calendar end = builder.getEndDate();
        initial = Calendar.getInstance();
        if (builder.getDate() != null) {
            initial.setTimeInMillis(builder.getDate().getTimeInMillis());
        }
        if (start != null && initial.before(start)) {
            initial.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && initial.after(end)) {
            initial.setTimeInMillis(end.getTimeInMillis());
        }

        rootView = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setClickable(true);
        rootView.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(bar, builder.getCancelText());
        submitButton = button(bar, builder.getSubmitText());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        container.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
            datePicker.setCalendarViewShown(false);
            if (end != null) {
                datePicker.setMaxDate(end.getTimeInMillis());
            }
            if (start != null) {
                datePicker.setMinDate(start.getTimeInMillis());
            }
            datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int month, int day) {
                            changed();
                        }
                    });
            container.addView(datePicker, centred());
        }
        LinearLayout clock = new LinearLayout(context);
        clock.setOrientation(LinearLayout.HORIZONTAL);
        hourPicker = type[3] ? number(clock, 23, initial.get(Calendar.HOUR_OF_DAY)) : null;
        minutePicker = type[4] ? number(clock, 59, initial.get(Calendar.MINUTE)) : null;
        secondPicker = type[5] ? number(clock, 59, initial.get(Calendar.SECOND)) : null;
        if (clock.getChildCount() > 0) {
            container.addView(clock, centred());
        }

        if (builder.isDialogMode()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The dialog the picker lives in; null when not built as a dialog. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The layout holding the buttons and fields (a child of a FrameLayout). */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        show(null);
    }

    /** Shows the picker; v is handed back to OnTimeSelectListener.onTimeSelect. */
    public void show(View v) {
        clickView = v;
        if (dialog != null) {
            dialog.show();
        } else if (!overlayShown && context instanceof Activity) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(rootView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                overlayShown = true;
            }
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : overlayShown;
    }

    public void dismiss() {
        // Outside dialog mode this stub removes the overlay at once; the library first plays an
        // exit animation and removes the view when that ends.
        if (dialog != null) {
            dialog.dismiss();
        } else if (overlayShown) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            overlayShown = false;
        }
    }

    /** What the submit button does: reports the chosen date, then dismisses. */
    public void submit() {
        if (selectListener != null) {
            selectListener.onTimeSelect(selectedDate(), clickView);
        }
        dismiss();
    }

    public Date selectedDate() {
        Calendar c = (Calendar) initial.clone();
        if (datePicker != null) {
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (hourPicker != null) {
            c.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        }
        if (minutePicker != null) {
            c.set(Calendar.MINUTE, minutePicker.getValue());
        }
        if (secondPicker != null) {
            c.set(Calendar.SECOND, secondPicker.getValue());
        }
        return c.getTime();
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.onTimeSelectChanged(selectedDate());
        }
    }

    private Button button(LinearLayout bar, String text) {
        Button button = new Button(context);
        button.setText(text);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private NumberPicker number(LinearLayout row, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                changed();
            }
        });
        row.addView(picker);
        return picker;
    }

    private static LinearLayout.LayoutParams centred() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }
}
