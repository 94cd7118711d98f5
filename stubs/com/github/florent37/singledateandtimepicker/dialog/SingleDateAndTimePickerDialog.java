// Stand-in for the unserved singledateandtimepicker library: its dialog, an AlertDialog around
// a SingleDateAndTimePicker that hands the picked Date to a listener on OK.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;

/**
 * The Builder collects settings, and display() works out the earliest allowed time (the later of
 * minDateRange and the moment of the call when mustBeOnFuture is set), sets up a
 * SingleDateAndTimePicker with it, and shows it in an AlertDialog under a title in mainColor. OK
 * passes the picker's date to the listener, if one is set; Cancel just closes the dialog. The
 * display listener is called after the dialog is shown.
 */
public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    public static class Builder {
        private final Context context;
        private boolean displayMinutes = true;
        private boolean displayDays = true;
        private int minutesStep = 1;
        private int mainColor = Color.BLACK;
        private boolean mustBeOnFuture;
        private Date defaultDate;
        private Date minDateRange;
        private String title;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The curved look of the wheels; these plain wheels are flat, so this changes nothing. */
        public Builder curved() {
            return this;
        }

        public Builder displayMinutes(boolean displayMinutes) {
            this.displayMinutes = displayMinutes;
            return this;
        }

        public Builder displayDays(boolean displayDays) {
            this.displayDays = displayDays;
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        /** Colour of the title bar and the buttons. */
        public Builder mainColor(int mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        /** Times before the moment the dialog opens cannot be picked. */
        public Builder mustBeOnFuture() {
            this.mustBeOnFuture = true;
            return this;
        }

        /** The time the wheels open on; null means now. */
        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        /** The earliest time that can be picked; null means no bound. */
        public Builder minDateRange(Date minDateRange) {
            this.minDateRange = minDateRange;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public void display() {
            Date min = minDateRange;
            Date now = new Date();
            if (mustBeOnFuture && (min == null || min.before(now))) {
                min = now;
            }
            final SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context);
            picker.setup(displayDays, displayMinutes, minutesStep, min, defaultDate);

            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(18);
            titleView.setBackgroundColor(mainColor);
            titleView.setPadding(padding, padding, padding, padding);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(titleView);
            content.addView(picker);

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onDateSelected(picker.getDate());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mainColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mainColor);
            if (displayListener != null) {
                displayListener.onDisplayed(picker);
            }
        }
    }
}
