package com.calbezo.thebigoffapp.Activity.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryModel;
import com.calbezo.thebigoffapp.R;

import java.util.List;

/**
 * Lists the countries by name. The chosen name is written into the TextView passed to setTextViewAndCountries.
 * The names and the view's id are kept in the arguments, so the picker the system recreates has them.
 */
public class CountryPicker extends DialogFragment {

    public void setTextViewAndCountries(TextView mtextView, List<CountryModel> countries) {
        final String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getCountryName();
        }
        Bundle arguments = new Bundle();
        arguments.putInt("textView", mtextView.getId());
        arguments.putStringArray("names", names);
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] names = getArguments().getStringArray("names");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogTheme);
        builder.setItems(names, (dialog, which) -> ((TextView) getActivity().findViewById(getArguments().getInt("textView"))).setText(names[which]));
        return builder.create();
    }
}
