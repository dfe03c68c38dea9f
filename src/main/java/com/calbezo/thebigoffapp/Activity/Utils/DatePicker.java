package com.calbezo.thebigoffapp.Activity.Utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Birth date picker. The picked date is written into the TextView passed to setTextView, as
 * year-month-day without zero padding ("2000-1-5"), the form GetExtraUserInfo uses. The view's id
 * is kept in the arguments, so the picker the system recreates still finds it.
 */
public class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public void setTextView(TextView mtextView) {
        Bundle arguments = new Bundle();
        arguments.putInt("textView", mtextView.getId());
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The same latest date as the sign-up forms allow.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 441806400000L);
        return dialog;
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based.
        ((TextView) getActivity().findViewById(getArguments().getInt("textView"))).setText(year + "-" + (month + 1) + "-" + day);
    }
}
