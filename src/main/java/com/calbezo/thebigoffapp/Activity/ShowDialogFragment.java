/*
 * Builds the dialog body at runtime. The "TITLE" argument is split on "&", and each piece adds a
 * heading TextView and then a body TextView to the show_dialog_texts container, in argument order.
 * textOf picks each body by comparing the title with three string resources, and the close button
 * just dismisses the dialog.
 */
package com.calbezo.thebigoffapp.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

/**
 * Shows one or more titled texts (terms of use, privacy terms, why we ask for data). The argument
 * "TITLE" holds the title, or several titles joined by "&"; each title is shown with its text.
 */
public class ShowDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_dialog, container, false);
        LinearLayout texts = view.findViewById(R.id.show_dialog_texts);

        // Missing arguments or a missing "TITLE" give "", and "".split("&") yields one empty
        // string, so a blank heading and a blank body are still added.
        String titles = getArguments() != null ? getArguments().getString("TITLE", "") : "";
        for (String title : titles.split("&")) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(getResources().getColor(R.color.colorBlack));
            texts.addView(titleView);

            TextView textView = new TextView(getContext());
            textView.setText(textOf(title));
            // setPadding takes pixels, not dp.
            textView.setPadding(0, 8, 0, 24);
            texts.addView(textView);
        }

        view.findViewById(R.id.show_dialog_close).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Exact, case-sensitive match against the current locale's strings; any other title, including
     * "", gets an empty body.
     */
    private String textOf(String title) {
        if (title.equals(getString(R.string.kushtet_perdorimit))) return getString(R.string.kushtet_perdorimit_teksti);
        if (title.equals(getString(R.string.termet_privatesis))) return getString(R.string.termet_privatesis_teksti);
        if (title.equals(getString(R.string.why_need_this))) return getString(R.string.why_need_this_teksti);
        return "";
    }
}
