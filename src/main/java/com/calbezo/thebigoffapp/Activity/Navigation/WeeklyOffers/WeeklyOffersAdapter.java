/*
 * Binds a list of weekly offers into cards for a RecyclerView and reports which offer a tapped
 * card holds. The adapter keeps the very list object the caller passes in, so addAll and clearAll
 * change the caller's list directly. Neither of them notifies the view, so callers must call
 * notifyDataSetChanged afterwards, as the fragment does. Each holder looks up its views once and
 * strikes through the old price. On a tap, the holder reads the offer at its current adapter
 * position and hands it to the listener given at construction.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.List;

public class WeeklyOffersAdapter extends RecyclerView.Adapter<WeeklyOffersAdapter.OffersProductCardView> {

    /**
     * Callback for card taps; it receives the offer bound at the tapped position.
     */
    public interface WeeklyOfferAdapterOnClickLister{
        void OnClick(WeeklyOffers.WeeklyOffer weeklyOffer);
    }

    private Context context;
    /**
     * Shared with the caller and not copied, so changes made on either side show up in
     * getItemCount and onBindViewHolder.
     */
    private List<WeeklyOffers.WeeklyOffer> weeklyProductModelList;
    private WeeklyOfferAdapterOnClickLister weeklyOfferAdapterOnClickLister;

    public WeeklyOffersAdapter(Context context, List<WeeklyOffers.WeeklyOffer> weeklyProductModelList, WeeklyOfferAdapterOnClickLister weeklyOfferAdapterOnClickLister) {
        this.context = context;
        this.weeklyProductModelList = weeklyProductModelList;
        this.weeklyOfferAdapterOnClickLister=weeklyOfferAdapterOnClickLister;
    }

    @NonNull
    @Override
    public OffersProductCardView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.weekly_offers_item, viewGroup, false);
        return new WeeklyOffersAdapter.OffersProductCardView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OffersProductCardView offersProductCardView, int i) {
        final WeeklyOffers.WeeklyOffer weeklyProduct = weeklyProductModelList.get(i);
        Glide.with(context).load(weeklyProduct.getPhoto()).apply(new RequestOptions()).into(offersProductCardView.productPhoto);
        offersProductCardView.productTitle.setText(weeklyProduct.getName());
        // Holders are recycled, so the else branch must hide the badge again. Without it, a card
        // with 0 points would keep the badge of a previous card.
        if(weeklyProduct.getExtraPoints()>0) {
            offersProductCardView.points_win.setVisibility(View.VISIBLE);
            offersProductCardView.points_count.setText("+" + weeklyProduct.getExtraPoints());
        }else{
            offersProductCardView.points_win.setVisibility(View.GONE);
        }
        // If the percentage has a fraction, the int cast drops it, so 33.7 shows as "- 33%".
        offersProductCardView.discount.setText("- " + (int) weeklyProduct.getPercentage() + "%");

        // The old price is struck through by the holder. The new price shows the getDiscount
        // value, formatted the same way with a euro sign.
        offersProductCardView.oldPrice.setText(String.valueOf(StringsFormat.formatStringPrice(weeklyProduct.getPrice(), 2) + "€"));
        offersProductCardView.newPrice.setText(String.valueOf(StringsFormat.formatStringPrice(weeklyProduct.getDiscount(), 2) + "€"));
    }


    @Override
    public int getItemCount() {
        return weeklyProductModelList.size();
    }

    /**
     * Appends in the given order after the existing items, with no duplicate check and no view
     * notification.
     */
    public void addAll(List<WeeklyOffers.WeeklyOffer> contacts) {
        for (WeeklyOffers.WeeklyOffer team : contacts) {
            weeklyProductModelList.add(team);
        }
    }
    /**
     * Empties the shared list; the caller must notify the view.
     */
    public void clearAll(){
        weeklyProductModelList.clear();
    }

    public class OffersProductCardView extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView productPhoto;
        TextView productTitle, oldPrice, newPrice, discount, points_count;
        LinearLayout points_win;


        public OffersProductCardView(@NonNull View itemView) {
            super(itemView);

            productPhoto = itemView.findViewById(R.id.weekly_offers_product_photo);
            productTitle = itemView.findViewById(R.id.weekly_offers_title);
            oldPrice = itemView.findViewById(R.id.weekly_offers_old_price);
            // OR keeps the view's existing paint flags and adds strikethrough. Because it is set
            // once per holder, it stays on through recycling.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
            newPrice = itemView.findViewById(R.id.weekly_offers_new_price);
            discount = itemView.findViewById(R.id.discount);
            points_win=itemView.findViewById(R.id.points_win);
            points_count=itemView.findViewById(R.id.points_count);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // NO_POSITION (-1) occurs when the item was removed or its layout is pending.
            // Returning early avoids calling get(-1).
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            WeeklyOffers.WeeklyOffer getListHomeDetails = weeklyProductModelList.get(position);
            weeklyOfferAdapterOnClickLister.OnClick(getListHomeDetails);
        }
    }
}
