/*
 * Draws each primary category as a ListView row with its name and icon, reusing the recycled row
 * view when the ListView passes one in.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class PrimaryCategoryListViewAdapter extends ArrayAdapter<PrimaryCategoryModel> {
    /**
     * Overwritten on every getView call; they only ever refer to the row being built at that
     * moment.
     */
    private TextView primaryCategoryName;
    private ImageView primaryCategoryImage;

    public PrimaryCategoryListViewAdapter(@NonNull Context context, @NonNull ArrayList<PrimaryCategoryModel> objects) {
        // The layout resource is 0 because getView inflates primary_category_item itself and never
        // uses ArrayAdapter's default view creation.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;
        if(listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.primary_category_item, parent, false);
        }
        primaryCategoryImage = listItemView.findViewById(R.id.general_category_image);
        primaryCategoryName = listItemView.findViewById(R.id.general_category_name);
        PrimaryCategoryModel currentPrimaryCategory = getItem(position);
        // The row's view ID becomes the category's numeric ID, so the ID string must parse as an
        // integer or Integer.valueOf throws NumberFormatException.
        listItemView.setId(Integer.valueOf(currentPrimaryCategory.getCategoryPrimaryID()));

        primaryCategoryName.setText(currentPrimaryCategory.getName());
        Glide.with(getContext()).load(currentPrimaryCategory.getIcon()).into(primaryCategoryImage);
        return listItemView;
    }
}
