/*
 * Binds gift entries to grid cards, with the photo loaded through Glide, the title, and the price
 * followed by a euro sign. The list is the caller's own instance; addAll and clearAll change it
 * without notifying the RecyclerView, so the caller must call notifyDataSetChanged afterwards.
 * Each card passes its tapped item to the OAAdapterOnClickLister given in the constructor.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.OffersAndGifts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

import retrofit2.Callback;

public class OffersAndGiftsAdapter extends RecyclerView.Adapter<OffersAndGiftsAdapter.OffersAndGiftsCardView> {

    public Context context;
    private  Callback<Offers> moffersAndGiftsAdapterOnClickLister;
    /**
     * Shared with the caller, not copied; getItemCount and the click handler read it directly.
     */
    private ArrayList<OffersAndGiftsModel> offersAndGiftsModelList;
    private OffersAndGiftsAdapter.OAAdapterOnClickLister offersAndGiftsAdapterOnClickLister;

    public OffersAndGiftsAdapter(Context context, ArrayList<OffersAndGiftsModel> offersAndGiftsModelList, OAAdapterOnClickLister offersAndGiftsAdapterOnClickLister) {
        this.context = context;
        this.offersAndGiftsModelList = offersAndGiftsModelList;
        this.offersAndGiftsAdapterOnClickLister = offersAndGiftsAdapterOnClickLister;
    }

    @Override
    public OffersAndGiftsCardView onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.offers_and_gitfts_item_model,parent,false);
            OffersAndGiftsCardView viewHolder = new OffersAndGiftsCardView(listItem);
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(OffersAndGiftsCardView holder, int position) {
        OffersAndGiftsModel offersAndGiftsModel = offersAndGiftsModelList.get(position);
        Glide.with(context).load(offersAndGiftsModel.getPicturePrimary()).into(holder.productPhoto);
        holder.productTitle.setText(offersAndGiftsModel.getTitle());
        // Double.toString gives e.g. "12.5" for 12.5 and "10.0" for 10, so cards show "12.5€" and
        // "10.0€".
        String mPrice = Double.toString(offersAndGiftsModel.getPrice());
        holder.price.setText(mPrice+"\u20ac");
    }

    @Override
    public int getItemCount() {
        return offersAndGiftsModelList.size();
    }

    /**
     * Appends in the given order and keeps duplicates; the view is not refreshed until the caller
     * notifies.
     */
    public void addAll(ArrayList<OffersAndGiftsModel> offersAndGiftsModels){
        for (OffersAndGiftsModel offersAndGiftsModel : offersAndGiftsModels){
            offersAndGiftsModelList.add(offersAndGiftsModel);
        }
    }

    /**
     * Empties the shared list in place; the caller must notify, or the RecyclerView may bind
     * positions that no longer exist.
     */
    public void clearAll(){
        this.offersAndGiftsModelList.clear();
    }

    /**
     * Registers itself as the click listener for the whole card in the constructor.
     */
    public class OffersAndGiftsCardView extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView productPhoto;
        TextView productTitle,price;

        public OffersAndGiftsCardView(View itemView) {
            super(itemView);
            productPhoto = (ImageView) itemView.findViewById(R.id.offers_and_gifts_product_photo);
            productTitle = (TextView) itemView.findViewById(R.id.offers_and_gifts_title);
            price = (TextView) itemView.findViewById(R.id.offers_and_gifts_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
                int getAdapterPosition = getAdapterPosition();
                // NO_POSITION means the holder's item was removed or a layout is pending, so the
                // tap is ignored rather than reading a wrong index.
                if (getAdapterPosition == RecyclerView.NO_POSITION) return;
                OffersAndGiftsModel offersAndGiftsModel = offersAndGiftsModelList.get(getAdapterPosition);
                //hanle click here
                offersAndGiftsAdapterOnClickLister.OnClick(offersAndGiftsModel);
        }
    }

    /**
     * Implemented by the hosting activity to receive the tapped item.
     */
    public interface OAAdapterOnClickLister{
            void OnClick(OffersAndGiftsModel offersAndGiftsModel);
    }

}
