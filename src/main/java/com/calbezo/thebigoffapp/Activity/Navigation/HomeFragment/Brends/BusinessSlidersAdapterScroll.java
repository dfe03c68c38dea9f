/*
 * Shows supplier images in a RecyclerView whose items are narrower than the list, and opens the
 * supplier's business profile on tap. The adapter holds the caller's list of
 * NewProducts_SupplierWithProducts by reference, so addAll and removeAll edit that same list. Each
 * view holder gets a width cut from the parent's width at creation time. Each bind loads the
 * supplier image with Glide and wires a click that starts BusinessProfile with the supplier ID
 * under "SupplierID".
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

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewProducts_SupplierWithProducts;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class BusinessSlidersAdapterScroll extends RecyclerView.Adapter<BusinessSlidersAdapterScroll.ViewHolder> {
    private Context mcontext;
    private ArrayList<NewProducts_SupplierWithProducts> brands = new ArrayList<>();


    public BusinessSlidersAdapterScroll(Context context, ArrayList<NewProducts_SupplierWithProducts> mBrands) {
        this.mcontext = context;
        this.brands = mBrands;

    }

    @NonNull
    @Override
    public BusinessSlidersAdapterScroll.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item_2, parent, false);
        // Each item takes 80% of the parent's width so the next one peeks in
        int wantedWidth = parent.getWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast drops the fraction: a 1080 px parent gives 864 px, and a 1081 px parent gives
        // 864.8, stored as 864.
        layoutParams.width  = (int)(wantedWidth * 0.8);
        view.setLayoutParams(layoutParams);
        return new BusinessSlidersAdapterScroll.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Final so the click listener captures this item; the listener is reset on each bind, so
        // recycled views open the supplier they now show.
        final NewProducts_SupplierWithProducts brand = brands.get(i);

        Glide.with(mcontext).load(brand.getSupplierImage()).into(viewHolder.img);
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentSupplierWithProducts = new Intent(mcontext, BusinessProfile.class);
                intentSupplierWithProducts.putExtra("SupplierID",brand.getSupplierID());
                mcontext.startActivity(intentSupplierWithProducts);
            }
        });

    }


    public void addAll(ArrayList<NewProducts_SupplierWithProducts> dto)
    {
        for (NewProducts_SupplierWithProducts brand : dto) {
            brands.add(brand);
        }
    }

    public  void removeAll()
    {
        brands.clear();
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public class ViewHolder  extends RecyclerView.ViewHolder  {

        ImageView img ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.firstSliderImageview);
        }
    }
}
