/*
 * Binds BusinessModel items to cards showing a logo loaded with Glide, the company name and a
 * selection mark. Tapping a logo flips the item's Like and selectedBusiness flags, adds or removes
 * its supplier ID in BusinessActivity.send, and redraws every card. getLikes derives the liked IDs
 * from the model list. addAll appends server results to the same list object that the activity
 * passed in, so the caller must notify afterwards.
 */
package com.calbezo.thebigoffapp.Activity.Business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.BusinessCardView> {

    private List<BusinessModel> businessModelsList;
    private static ArrayList<Integer> saveBusiness = new ArrayList<>();
    private Context context;


    /**
     * Adds the IDs of already-liked items to BusinessActivity.send, so that list must exist first;
     * BusinessActivity passes an empty list, so nothing is added there.
     */
    public BusinessAdapter(Context context, List<BusinessModel> businessModelsList) {
        this.context = context;
        this.businessModelsList = businessModelsList;
        // The static list is reassigned through the instance, so each new adapter resets it.
        this.saveBusiness = new ArrayList<>();
        for (int i = 0; i < businessModelsList.size(); i++){
            if (businessModelsList.get(i).isLike()){
                BusinessActivity.send.add(businessModelsList.get(i).getSupplierID());
            }
        }
    }

    @Override
    public BusinessCardView onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_business_item, parent, false);

        return new BusinessCardView(view);
    }

    @Override
    public void onBindViewHolder(final BusinessCardView holder, final int position) {
        BusinessModel businessModel = businessModelsList.get(position);
        final int number = businessModel.getSupplierID();
        // an empty logo path falls back to a default brand image
        if(businessModel.getLogo().equals(ApiClient.getBaseUrl())) {
            Glide.with(context).load("https://shop.example/Content/brands/zara.jpg").into(holder.businessPhoto);
        }else {

            Glide.with(context).load(businessModel.getLogo()).into(holder.businessPhoto);
        }
        holder.name.setText(businessModel.getCompanyName());

        if (businessModel.isLike()){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }


        holder.businessPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible checkmark, not the model flag, decides which way the tap toggles.
                if (holder.checkBox.getVisibility() ==  View.VISIBLE) {
                    businessModelsList.get(position).setSelectedBusiness(false);
                    businessModelsList.get(position).setLike(false);
                    // indexOf returns an int, so the index overload of remove drops that position
                    // instead of matching the value; with send [7, 12], tapping 12 gives index 1
                    // and leaves [7].
                    BusinessActivity.send.remove(BusinessActivity.send.indexOf(number));

                    // Rebinding every card makes each checkmark follow the updated Like flag.
                    notifyDataSetChanged();
                }else{
                    BusinessActivity.send.add(businessModel.getSupplierID());
                    businessModelsList.get(position).setSelectedBusiness(true);
                    businessModelsList.get(position).setLike(true);
                    notifyDataSetChanged();
                }
            }


        });

    }

    /**
     * Joins the selected IDs with a trailing separator; [7, 12] gives "7, 12, ".
     */
    private String printAllID(){
        String ID = "";
        for (int i = 0; i < BusinessActivity.send.size(); i++){
            ID = ID + String.valueOf(BusinessActivity.send.get(i)) + ", ";
        }
        return ID;
    }
    @Override
    public int getItemCount() {
        return businessModelsList.size();
    }

    /**
     * Builds a new list on each call, holding the supplier IDs of the liked items in list order.
     */
    public ArrayList<Integer> getLikes(){
        ArrayList<Integer> send = new ArrayList<>();
        for(int i = 0 ; i < businessModelsList.size(); i++){
            if (businessModelsList.get(i).isLike()){
                send.add(businessModelsList.get(i).getSupplierID());
            }
        }
        return send;
    }

    /**
     * Appends without removing duplicates; calling it twice with the same list shows each business
     * twice.
     */
    public void addAll(List<BusinessModel> businessModels) {

        for (BusinessModel businessModel :businessModels){
            businessModelsList.add(businessModel);
        }

    }

    public class BusinessCardView extends RecyclerView.ViewHolder {
        ImageView businessPhoto;
        LinearLayout cardView;
        RelativeLayout checkBox;
        TextView name;

        public BusinessCardView(View view) {
            super(view);
            businessPhoto = view.findViewById(R.id.business_photo_id);
            checkBox = view.findViewById(R.id.selectedBusiness);
            cardView = view.findViewById(R.id.card_view_business);
            name = view.findViewById(R.id.txt_name);
        }
    }

    /**
     * Returns the adapter's live list, so changes made by the caller show up in the grid.
     */
    public List<BusinessModel> getSelectedBusiness() {
        return businessModelsList;
    }
}
