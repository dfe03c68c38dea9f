/*
 * Lists brand pictures in a RecyclerView and hands taps to a listener supplied by the owner
 * instead of acting on them itself. The owner passes the brand list, a context used for both
 * inflating and Glide, and an implementation of ThirdBrandRVAdapterOnclickListener. The list is
 * held by reference, so addAll and removeAll change the caller's list. Each view holder registers
 * itself once as the click listener of its whole item view and looks up the brand by its current
 * adapter position when tapped.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class ThirdBrandRVAdapter extends RecyclerView.Adapter<ThirdBrandRVAdapter.ThirdBrandItem> {
    private ArrayList<BrandModel> brands;
    private Context mContext;
    final private ThirdBrandRVAdapterOnclickListener thirdBrandRVAdapterOnclickListener;


    /**
     * Implemented by the owner; it receives the BrandModel at the tapped position.
     */
    public interface ThirdBrandRVAdapterOnclickListener
    {
        void onThirdBranditemClick(BrandModel brandModel);
    }

    public ThirdBrandRVAdapter(ArrayList<BrandModel> brandModels, Context context,
                               ThirdBrandRVAdapterOnclickListener mthirdBrandRVAdapterOnclickListener)
    {
        this.brands = brandModels;
        this.mContext = context;
        this.thirdBrandRVAdapterOnclickListener = mthirdBrandRVAdapterOnclickListener;

    }
    public void addAll(ArrayList<BrandModel> brandModels)
    {
        for (BrandModel brand : brandModels) {
            brands.add(brand);
        }
    }

    @NonNull
    @Override
    public ThirdBrandItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.third_brand_item,parent,false);

        ThirdBrandItem thirdBrandItem = new ThirdBrandItem(view);
        return thirdBrandItem;
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdBrandItem holder, int position) {

       BrandModel brandModel = brands.get(position);
        Glide.with(mContext).load(brandModel.getPicture()).into(holder.thirdBrandItemPhoto);

    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public  void removeAll()
    {
        brands.clear();
    }

    public class ThirdBrandItem extends RecyclerView.ViewHolder  implements View.OnClickListener {

        ImageView thirdBrandItemPhoto ;

        public ThirdBrandItem(@NonNull View itemView) {
            super(itemView);

            thirdBrandItemPhoto = itemView.findViewById(R.id.third_brand_image);

            // Set once at creation rather than in onBindViewHolder, so a recycled holder keeps a
            // single listener and resolves the brand only when clicked.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            int adapterPosition = getAdapterPosition();
            // NO_POSITION is returned while the item is being removed or its position is unknown
            // after a data change; returning here avoids calling brands.get(-1).
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            BrandModel clickedBrand = brands.get(adapterPosition);

            thirdBrandRVAdapterOnclickListener.onThirdBranditemClick(clickedBrand);
        }
    }
}
