/*
 * Stand-in for the month/year picker library com.github.dewinjm.monthyearpicker, which cannot be
 * had here (not served by Maven Central). Written from the app's callers only: they call
 * getInstance(int month, int year) (month 0-based, from Calendar.MONTH), show(FragmentManager, tag)
 * (inherited from DialogFragment) and setOnDateSetListener(..), often after show().
 */
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class MonthYearPickerDialogFragment extends DialogFragment {
    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";

    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;

    /** Required by the fragment manager to recreate the dialog; use getInstance. */
    public MonthYearPickerDialogFragment() {
    }

    /** A picker opening on the given month (0..11) and year. */
    public static MonthYearPickerDialogFragment getInstance(int month, int year) {
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        fragment.setArguments(args);
        return fragment;
    }

    /** The listener is read when OK is pressed, so setting it right after show() works. */
    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        Bundle args = getArguments();
        int month = args != null ? args.getInt(ARG_MONTH, now.get(Calendar.MONTH)) : now.get(Calendar.MONTH);
        int year = args != null ? args.getInt(ARG_YEAR, now.get(Calendar.YEAR)) : now.get(Calendar.YEAR);
        return new MonthYearPickerDialog(requireContext(), year, month,
                new MonthYearPickerDialog.ListenerSource() {
                    @Override
                    public MonthYearPickerDialog.OnDateSetListener getListener() {
                        return onDateSetListener;
                    }
                });
    }
}
