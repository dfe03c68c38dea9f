/*
 * Shows brand pictures in a RecyclerView and opens a business profile when a picture is tapped.
 * The adapter holds the very list passed to its constructor, so addAll and removeAll change that
 * list in place and the caller sees the same items. Each bind loads the brand's picture with Glide
 * into the item's ImageView. It also sets a click listener that shows the brand name in a toast
 * and starts BusinessProfile with the brand's supplier ID under the "SupplierID" extra.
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
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class BrandsSliderAdapter2Scroll extends RecyclerView.Adapter<BrandsSliderAdapter2Scroll.ViewHolder> {
    private Context mcontext;
    private ArrayList<BrandModel> brands = new ArrayList<>();


    public BrandsSliderAdapter2Scroll(Context context, ArrayList<BrandModel> mBrands) {
        this.mcontext = context;
        this.brands = mBrands;

    }

    @NonNull
    @Override
    public BrandsSliderAdapter2Scroll.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item_2, parent, false);
        return new BrandsSliderAdapter2Scroll.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Final so the anonymous click listener can capture the brand bound at this position; the
        // listener is replaced on every rebind, so a recycled view opens the brand it currently
        // shows.
        final BrandModel brand = brands.get(i);

        Glide.with(mcontext).load(brand.getPicture()).into(viewHolder.img);
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.makeToast(mcontext,brand.getName());

                Intent intentSupplierWithProducts = new Intent(mcontext, BusinessProfile.class);
                intentSupplierWithProducts.putExtra("SupplierID",brand.getSupplierID());
                mcontext.startActivity(intentSupplierWithProducts);
            }
        });

    }


    public void addAll(ArrayList<BrandModel> dto)
    {
        for (BrandModel brand : dto) {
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
