// Stand-in for the unserved singledateandtimepicker library: the date-and-time wheels (a day, an
// hour and a minute NumberPicker) that its dialog shows.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends LinearLayout {

    private static final int DAYS = 366;

    private final NumberPicker daysPicker;
    private final NumberPicker hoursPicker;
    private final NumberPicker minutesPicker;
    /** Midnight of the day at index 0 of the day wheel. */
    private final Calendar firstDay = Calendar.getInstance();
    private int step = 1;
    private Date minDate;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        NumberPicker.OnValueChangeListener keepInRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A time before the lower bound snaps back to the first allowed one.
                if (minDate != null && getDate().before(minDate)) {
                    setDate(roundUp(minDate));
                }
            }
        };
        daysPicker = addWheel(keepInRange, 2f);
        hoursPicker = addWheel(keepInRange, 1f);
        minutesPicker = addWheel(keepInRange, 1f);
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.format("%02d", i);
        }
        setValues(hoursPicker, hours);
    }

    private NumberPicker addWheel(NumberPicker.OnValueChangeListener listener, float weight) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener(listener);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    private static void setValues(NumberPicker wheel, String[] values) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
    }

    /**
     * Sets the wheels up. Without the minute wheel the step is a whole hour. minDate (may be null)
     * is the earliest time the wheels accept; the day wheel runs a year from the day of minDate,
     * or of defaultDate when there is no bound. defaultDate (may be null: now) is raised to
     * minDate and rounded up to the step.
     */
    public void setup(boolean displayDays, boolean displayMinutes, int minutesStep, Date minDate, Date defaultDate) {
        this.step = displayMinutes ? minutesStep : 60;
        this.minDate = minDate;
        Date start = defaultDate != null ? defaultDate : new Date();
        if (minDate != null && start.before(minDate)) {
            start = minDate;
        }
        start = roundUp(start);
        firstDay.setTime(minDate != null ? minDate : start);
        toMidnight(firstDay);

        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE dd MMM yyyy");
        String[] days = new String[DAYS];
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            days[i] = dayFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        setValues(daysPicker, days);
        String[] minutes = new String[(59 / step) + 1];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format("%02d", i * step);
        }
        setValues(minutesPicker, minutes);

        daysPicker.setVisibility(displayDays ? VISIBLE : GONE);
        minutesPicker.setVisibility(displayMinutes ? VISIBLE : GONE);
        setDate(start);
    }

    /** The picked day, hour and minute (seconds 0). */
    public Date getDate() {
        Calendar cal = (Calendar) firstDay.clone();
        cal.add(Calendar.DAY_OF_YEAR, daysPicker.getValue());
        cal.set(Calendar.HOUR_OF_DAY, hoursPicker.getValue());
        cal.set(Calendar.MINUTE, minutesPicker.getValue() * step);
        return cal.getTime();
    }

    private void setDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        hoursPicker.setValue(cal.get(Calendar.HOUR_OF_DAY));
        minutesPicker.setValue(cal.get(Calendar.MINUTE) / step);
        toMidnight(cal);
        daysPicker.setValue((int) Math.round((cal.getTimeInMillis() - firstDay.getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS));
    }

    /** The first time at or after date whose minute is a multiple of the step. */
    private Date roundUp(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        boolean past = cal.get(Calendar.SECOND) > 0 || cal.get(Calendar.MILLISECOND) > 0;
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        int rest = cal.get(Calendar.MINUTE) % step;
        if (rest > 0 || past) {
            cal.add(Calendar.MINUTE, step - rest);
        }
        return cal.getTime();
    }

    private static void toMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
