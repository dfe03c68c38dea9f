package com.calbezo.thebigoffapp.Activity.Profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Utils.TypefaceSpan;
import com.calbezo.thebigoffapp.R;

/**
 * Dialog that offers two localized gender choices. The chosen text is written into the TextView
 * passed to setTextView, so that method must be called before OK is pressed. The view's id is kept
 * in the arguments, so the dialog the system recreates still finds it.
 */
public class Gjinia extends DialogFragment{

    private String selectedGender;

    public void setTextView(TextView mtextView) {
        Bundle arguments = new Bundle();
        arguments.putInt("textView", mtextView.getId());
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // an array of items for input
        final String[] genders = {getResources().getString(R.string.male), getResources().getString(R.string.female)};
        // set-up the typeface
        Typeface font = ResourcesCompat.getFont(getActivity(), R.font.montserrat_bold);
        // initialize alert diolog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogTheme);
        builder.setTitle(TypefaceSpan.typeface(font,
                getResources().getString(R.string.gjinia)));
        // set a single choice item
        builder.setSingleChoiceItems(genders, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index: 0 is male and 1 is female, following the order of the
                // genders array.
                selectedGender=genders[which];
            }
        });
        //ok button
        builder.setPositiveButton("OK", (dialog, which) -> {
            if (selectedGender != null) {
                ((TextView) getActivity().findViewById(getArguments().getInt("textView"))).setText(selectedGender);
            }
            getDialog().dismiss();
        });
        return builder.create();
    }
}
