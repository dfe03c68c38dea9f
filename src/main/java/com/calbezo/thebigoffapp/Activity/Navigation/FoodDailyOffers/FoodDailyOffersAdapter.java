/*
 * Binds FoodOffer.FoodOfferModel rows to product_food_offers_item cards and reports taps back
 * through a listener interface. The adapter keeps the caller's list itself, not a copy. addAll and
 * removeAll change that list directly, so the caller must call notifyDataSetChanged afterwards, as
 * DinnerOffersFragment does.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.List;

public class FoodDailyOffersAdapter extends RecyclerView.Adapter<FoodDailyOffersAdapter.OffersProductCardView>{

    private Context context;
    /**
     * This is the same list object the caller passed in.
     */
    private List<FoodOffer.FoodOfferModel> dailyProductModelList;
    private FoodDailyOffersdapterOnClickLister foodDailyOffersdapterOnClickLister;

    public FoodDailyOffersAdapter(Context context, List<FoodOffer.FoodOfferModel> dailyProductModelList, FoodDailyOffersdapterOnClickLister foodDailyOffersdapterOnClickLister) {
        this.context = context;
        this.dailyProductModelList = dailyProductModelList;
        this.foodDailyOffersdapterOnClickLister = foodDailyOffersdapterOnClickLister;
        int sizeofFavouritesList = dailyProductModelList.size();
    }

    @NonNull
    @Override
    public OffersProductCardView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_food_offers_item, viewGroup,false);
        return new OffersProductCardView(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OffersProductCardView holder, int position) {
        FoodOffer.FoodOfferModel foodOfferModel = dailyProductModelList.get(position);
        try {
            Glide.with(context).load(foodOfferModel.getImage()).into(holder.productPhoto);

            // A title of 30 or more characters is cut to its first 30 plus "...". For example, a
            // 35-character title shows 33 characters, and a title of exactly 30 also gets "...".
            if (foodOfferModel.getTitle().length() >= 30) {
                holder.productTitle.setText(foodOfferModel.getTitle().substring(0, 30) + "...");
            } else if (foodOfferModel.getTitle().length() < 30) {
                holder.productTitle.setText(foodOfferModel.getTitle());
            }

            // The price is formatted with StringsFormat.formatStringPrice(price, 2) and a euro
            // sign is appended.
            holder.price.setText(StringsFormat.formatStringPrice(foodOfferModel.getPrice(), 2) + "€");
            holder.bussinessName.setText(foodOfferModel.getCompanyName());

            // Only descriptions over 69 characters are cut, to 67 plus "...". A 70-character
            // description becomes 70 characters, while 68 or 69 characters are shown whole.
            if (foodOfferModel.getDescription().length() > 69) {
                holder.productDescription.setText(foodOfferModel.getDescription().substring(0, 67) + "...");
            } else {
                holder.productDescription.setText(foodOfferModel.getDescription());
            }
        } catch (Exception ex) {
            // Any exception, such as calling length() on a null title, shows a short toast and
            // skips the rest of that row's binding.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void addAll(List<FoodOffer.FoodOfferModel> foodOffersModel){
        dailyProductModelList.addAll(foodOffersModel);
    }

    public void removeAll(){
        dailyProductModelList.clear();
    }

    @Override
    public int getItemCount() {
        return dailyProductModelList.size();
    }

    public class OffersProductCardView extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView productPhoto;
        TextView productTitle;
        TextView productDescription;
        TextView price;
        TextView bussinessName;

        public OffersProductCardView(@NonNull View itemView) {
            super(itemView);
            productPhoto = itemView.findViewById(R.id.daily_offers_product_photo);
            productTitle = itemView.findViewById(R.id.daily_offers_title);
            productDescription = itemView.findViewById(R.id.daily_offers_description);
            price = itemView.findViewById(R.id.daily_offers_price);
            bussinessName = itemView.findViewById(R.id.daily_offers_business_name);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer in the adapter's data, for example while a
            // change is pending. Such a tap is ignored instead of reading a wrong index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            FoodOffer.FoodOfferModel offersProductItem = dailyProductModelList.get(position);
            foodDailyOffersdapterOnClickLister.OnClick(offersProductItem);
        }
    }

    /**
     * Implemented by the host fragment, which decides what a tap on an offer does.
     */
    public interface FoodDailyOffersdapterOnClickLister{
        void OnClick(FoodOffer.FoodOfferModel item);
    }
}
