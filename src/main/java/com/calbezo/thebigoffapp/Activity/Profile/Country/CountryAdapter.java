/*
 * Renders each CountryModel as a country_list_item row that shows its name. The layout id passed
 * to super is 0 because getView inflates the rows itself, reusing convertView whenever the
 * ListView offers one.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Country;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryModel> {

    /**
     * These views are shared by all rows and reassigned on each getView call, so they point only
     * at the row built last.
     */
    private TextView countryName;
    private ImageView selectedCountry;

    public CountryAdapter(@NonNull Context context, @NonNull List<CountryModel> objects) {
        super(context, 0, objects);


    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.country_list_item, parent, false);

        }
        countryName = (TextView)listItemView.findViewById(R.id.countryName);
        selectedCountry = (ImageView)listItemView.findViewById(R.id.selected_country);
        // getItem reads from the list passed to the constructor, by position.
        CountryModel currentCountry = getItem(position);

        countryName.setText(currentCountry.getCountryName());
        return listItemView;
    }
}
