/*
 * Binds a list of BusinessProductModel items to card views in a RecyclerView. onCreateViewHolder
 * inflates the card layout, and ViewHolder caches its child views. onBindViewHolder then fills the
 * name, description, price and image for position i. The adapter keeps the list reference it was
 * given, so getItemCount reads that list's current size, but the adapter never calls notify
 * itself. Tapping any card opens FoodProductdetails without saying which item was tapped.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers.FoodProductdetails;
import com.calbezo.thebigoffapp.R;

import java.util.List;

public class BusinessFoodSliderAdapter extends RecyclerView.Adapter<BusinessFoodSliderAdapter.ViewHolder> {

    private Context mcontext;
    private List<BusinessProductModel> businessProductModelList;

    public BusinessFoodSliderAdapter(Context mcontext, List<BusinessProductModel> businessProductModelList) {
        this.mcontext = mcontext;
        this.businessProductModelList = businessProductModelList;
    }

    @NonNull
    @Override
    public BusinessFoodSliderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies the XML layout params while
        // leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.businessfoodprofileitem,viewGroup,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BusinessFoodSliderAdapter.ViewHolder viewHolder, int i) {
        BusinessProductModel productModel = businessProductModelList.get(i);
        // Both text fields are taken from the title. The name keeps the first 30 characters plus
        // "...", and the description uses a limit of 85. The check is >=, so a title of exactly 30
        // characters still gets the ellipsis: its 30 characters followed by "...".
        if (productModel.getTitle().length() >= 30) {
            viewHolder.txtname.setText(productModel.getTitle().substring(0,30) + "...");
        } else {
            viewHolder.txtname.setText(productModel.getTitle());
        }
        if (productModel.getTitle().length() >= 85) {
            viewHolder.txtdesc.setText(productModel.getTitle().substring(0,85) + "...");
        } else {
            viewHolder.txtdesc.setText(productModel.getTitle());
        }
        // No rounding or currency formatting is applied: a price of 2.5 shows as "2.5€", and a
        // value with many decimals shows all of them.
        viewHolder.txtprice.setText(Double.toString(productModel.getPrice()) + "€");
        // Glide loads the image asynchronously into the recycled ImageView and replaces any
        // earlier request still pending for that view.
        Glide.with(mcontext).load(productModel.getImage()).into(viewHolder.img);
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are added, so the details screen receives no item data from this
                // adapter. mcontext is used to start the activity, which is why
                // BusinessFoodProfile passes in itself.
                mcontext.startActivity(new Intent(mcontext, FoodProductdetails.class));
            }
        });


    }

    @Override
    public int getItemCount() {
        return businessProductModelList.size();
    }

    /**
     * Looks up the card's child views once per inflated card, so each rebind only has to set
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView txtname;
        TextView txtdesc;
        TextView txtprice;
        ImageView img;
        CardView cardView;




        public ViewHolder(@NonNull View viewF) {
            super(viewF);

            img = viewF.findViewById(R.id.businessfoodImg);
            txtname = viewF.findViewById(R.id.businessfood_name);
            txtdesc = viewF.findViewById(R.id.businessfood_desc);
            txtprice = viewF.findViewById(R.id.businessfood_price);
            cardView = (CardView) viewF.findViewById(R.id.businessfooditem);


        }
    }
}
