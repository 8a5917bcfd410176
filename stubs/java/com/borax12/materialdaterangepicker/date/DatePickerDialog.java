/*
 * Stand-in for the MaterialDateRangePicker library (package com.borax12.materialdaterangepicker),
 * which cannot be had here (not served by Maven Central). Written from the app's callers only
 * (dl_follow/activity/AttendanceHistoryActivity.kt, spotsale/activity/SpotsaleAnalytics.java):
 *   DatePickerDialog.newInstance(listener, year, month, day)   month 0-based, as Calendar.MONTH
 *   setMaxDate(Calendar)
 *   show(android.app.FragmentManager, String)                   inherited from the framework DialogFragment
 *   DatePickerDialog.OnDateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth,
 *                                               yearEnd, monthOfYearEnd, dayOfMonthEnd)
 *
 * The dialog is a two-step flow on one framework DatePicker built in code: first the start date
 * ("Next"), then the end date, which cannot be before the start ("OK" reports both dates, months
 * 0-based). Neither date can be after the max date. "Cancel" dismisses without calling the listener.
 */
package com.borax12.materialdaterangepicker.date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

@SuppressWarnings("deprecation")
public class DatePickerDialog extends DialogFragment {

    /** Receives the chosen range; months are 0-based as in Calendar. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private static final String KEY_INITIAL = "initial";
    private static final String KEY_MAX = "max";
    private static final String KEY_STEP_END = "stepEnd";
    private static final String KEY_START = "start";
    private static final String KEY_CURRENT = "current";

    private static final long NO_MAX = Long.MIN_VALUE;

    private OnDateSetListener listener;
    private int[] initialDate = new int[3];
    private long maxDateMillis = NO_MAX;

    private boolean pickingEnd;
    private int[] startDate;
    private DatePicker picker;

    /** Needed by the framework to recreate the fragment; use newInstance. */
    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear,
                                               int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = callback;
        dialog.initialDate = new int[] {year, monthOfYear, dayOfMonth};
        return dialog;
    }

    /** The latest date either end of the range may take (inclusive, by day). */
    public void setMaxDate(Calendar calendar) {
        maxDateMillis = calendar == null ? NO_MAX : calendar.getTimeInMillis();
        if (picker != null && maxDateMillis != NO_MAX) {
            picker.setMaxDate(maxDateMillis);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] current = null;
        if (savedInstanceState != null) {
            int[] savedInitial = savedInstanceState.getIntArray(KEY_INITIAL);
            if (savedInitial != null) {
                initialDate = savedInitial;
            }
            maxDateMillis = savedInstanceState.getLong(KEY_MAX, NO_MAX);
            pickingEnd = savedInstanceState.getBoolean(KEY_STEP_END, false);
            startDate = savedInstanceState.getIntArray(KEY_START);
            current = savedInstanceState.getIntArray(KEY_CURRENT);
            if (startDate == null) {
                pickingEnd = false;
            }
        }

        Activity activity = getActivity();
        picker = new DatePicker(activity);
        if (maxDateMillis != NO_MAX) {
            picker.setMaxDate(maxDateMillis);
        }
        if (pickingEnd) {
            picker.setMinDate(startOfDay(startDate));
        }
        int[] shown = clamp(current != null ? current : (pickingEnd ? startDate : initialDate));
        picker.init(shown[0], shown[1], shown[2], null);

        return new AlertDialog.Builder(activity)
                .setTitle(pickingEnd ? "End date" : "Start date")
                .setView(picker)
                // Replaced in onStart() so that "Next" does not close the dialog.
                .setPositiveButton(pickingEnd ? "OK" : "Next", null)
                .setNegativeButton("Cancel", null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart(); // shows the dialog, which creates its buttons
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            final Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setOnClickListener(v -> onPositive(dialog, positive));
            }
        }
    }

    private void onPositive(AlertDialog dialog, Button positive) {
        picker.clearFocus(); // commits a value being typed in spinner mode
        int[] picked = clamp(new int[] {picker.getYear(), picker.getMonth(), picker.getDayOfMonth()});
        if (!pickingEnd) {
            startDate = picked;
            pickingEnd = true;
            picker.setMinDate(startOfDay(startDate));
            picker.updateDate(startDate[0], startDate[1], startDate[2]);
            dialog.setTitle("End date");
            positive.setText("OK");
            return;
        }
        int[] end = picked;
        if (key(end) < key(startDate)) {
            end = startDate;
        }
        OnDateSetListener callback = listener;
        if (callback == null && getActivity() instanceof OnDateSetListener) {
            // After the fragment is recreated the listener is gone; both callers are activities.
            callback = (OnDateSetListener) getActivity();
        }
        dismiss();
        if (callback != null) {
            callback.onDateSet(this, startDate[0], startDate[1], startDate[2], end[0], end[1], end[2]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(KEY_INITIAL, initialDate);
        outState.putLong(KEY_MAX, maxDateMillis);
        outState.putBoolean(KEY_STEP_END, pickingEnd);
        if (startDate != null) {
            outState.putIntArray(KEY_START, startDate);
        }
        if (picker != null) {
            outState.putIntArray(KEY_CURRENT,
                    new int[] {picker.getYear(), picker.getMonth(), picker.getDayOfMonth()});
        }
    }

    /** Keeps a {year, month, day} within [start (when picking the end), max]. */
    private int[] clamp(int[] date) {
        int[] result = date;
        if (maxDateMillis != NO_MAX) {
            Calendar max = Calendar.getInstance();
            max.setTimeInMillis(maxDateMillis);
            int[] maxDate = {max.get(Calendar.YEAR), max.get(Calendar.MONTH), max.get(Calendar.DAY_OF_MONTH)};
            if (key(result) > key(maxDate)) {
                result = maxDate;
            }
        }
        if (pickingEnd && startDate != null && key(result) < key(startDate)) {
            result = startDate;
        }
        return result;
    }

    private static int key(int[] date) {
        return date[0] * 10000 + date[1] * 100 + date[2];
    }

    private static long startOfDay(int[] date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date[0], date[1], date[2], 0, 0, 0);
        return c.getTimeInMillis();
    }
}
