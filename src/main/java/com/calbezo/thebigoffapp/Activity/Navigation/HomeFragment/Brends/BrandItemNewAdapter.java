/*
 * Binds a list of suppliers to grid cells. The list given to the constructor is kept as is, not
 * copied, so later changes show once the owner notifies the adapter. Each bind reads the entry at
 * its position, loads the supplier image with Glide into the recycled ImageView, sets the name,
 * and sets a click listener that sends the supplier id as the "SupplierID" extra to
 * BusinessProfile.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewProducts_SupplierWithProducts;
import com.calbezo.thebigoffapp.R;

import java.util.List;

/**
 * Grid of businesses: logo and name; a tap opens the business's profile.
 */
public class BrandItemNewAdapter extends RecyclerView.Adapter<BrandItemNewAdapter.ViewHolder> {

    private List<NewProducts_SupplierWithProducts> brands;

    public BrandItemNewAdapter(List<NewProducts_SupplierWithProducts> brands) {
        this.brands = brands;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final NewProducts_SupplierWithProducts brand = brands.get(position);
        // The context comes from the item view, so the adapter keeps none of its own. It serves
        // both Glide and starting the profile activity.
        final Context context = holder.itemView.getContext();

        holder.name.setText(brand.getSupplierName());
        // Glide binds the load to that context and replaces any load still pending for a recycled
        // ImageView.
        Glide.with(context).load(brand.getSupplierImage()).into(holder.image);
        // Set again on every bind, so a recycled cell always opens the supplier now bound to it.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, BusinessProfile.class);
            intent.putExtra("SupplierID", brand.getSupplierID());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no cells.
        return brands.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.brand_item_new_image);
            name = itemView.findViewById(R.id.brand_item_new_name);
        }
    }
}
