/*
 * Read-only coupon list with search by company name. Rows show the logo, stock, point cost,
 * company and formatted price, with no selection or counts. Two lists back it: couponModelList
 * holds all items and filteredCupons the ones shown. Both start as the same object, so items added
 * with addAll appear until a filter runs; after that the filter result is displayed. When active
 * is "false", rows get the coupon3 background, the same drawable the selection adapter uses for
 * unselected rows.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Coupons;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class CouponsRVAdapter extends RecyclerView.Adapter<CouponsRVAdapter.Holder> implements Filterable {
    private Context mContext;
    private List<CouponModel> couponModelList;
    /**
     * Source for getItemCount and binding; each filter result replaces it.
     */
    private List<CouponModel> filteredCupons;
    /**
     * Null with the two-argument constructor, which leaves the layout's background unchanged.
     */
    private String active;

    public CouponsRVAdapter(Context mContext, List<CouponModel> couponModelList) {
        this.mContext = mContext;
        this.couponModelList = couponModelList;
        this.filteredCupons = couponModelList;
    }

    public CouponsRVAdapter(Context mContext, List<CouponModel> couponModelList, String active) {
        this.couponModelList = couponModelList;
        this.filteredCupons = couponModelList;
        this.mContext = mContext;
        this.active = active;
    }

    @Override
    public CouponsRVAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_item_view, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(CouponsRVAdapter.Holder holder, int i) {
        // Index i refers to the filtered list, not the full one.
        CouponModel couponModel = filteredCupons.get(i);
        Glide.with(mContext).load(couponModel.getLogo())
                .apply(new RequestOptions().circleCrop()).into(holder.businessLogo);
        holder.countOfCupons.setText(couponModel.getNumberOfCount()+" "+mContext.getResources().getString(R.string.kuponanew));
        holder.points.setText(couponModel.getCouponPointRange()+" "+mContext.getResources().getString(R.string.pikenew));
        holder.businessName.setText(couponModel.getCompanyName());
        // Unlike the selection adapter, every price here goes through formatStringPrice with two
        // decimals.
        holder.cuponValue.setText(String.valueOf(StringsFormat.formatStringPrice(couponModel.getPrice(), 2) + "€"));

        // active is fixed per adapter, so either every row gets coupon3 or none does; only the
        // exact string "false" triggers it.
        if ("false".equals(active)) {
            holder.rel.setBackgroundResource(R.drawable.coupon3);
        }

    }

    @Override
    public int getItemCount() {
        return filteredCupons.size();
    }

    /**
     * Appends to the full list without notifying. While no filter has run, the shown list is the
     * same object, so the new items appear once the caller notifies.
     */
    public void addAll(List<CouponModel> newData) {
        for (CouponModel useSales : newData) {
            couponModelList.add(useSales);
        }
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. As usual for android.widget.Filter, performFiltering
        // runs off the UI thread and publishResults runs on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Example: the query "bar" matches a company named "BarCafe" through the
                // lower-case test.
                String filterString = charSequence.toString();
                List<CouponModel> result;
                if (filterString == null) {
                    result = couponModelList;
                } else {
                    List<CouponModel> filteredList = new ArrayList<>();
                    for (CouponModel use : couponModelList) {
                        // A name matches if it contains the query, whatever the case of either.
                        if (use.getCompanyName().toLowerCase().contains(filterString.toLowerCase()) || use.getCompanyName().toUpperCase().contains(filterString.toUpperCase())) {
                            filteredList.add(use);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list becomes the filter's result, a new ArrayList separate from
                // couponModelList. Items added with addAll after this do not appear until the next
                // filter runs.
                filteredCupons = (List<CouponModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView businessLogo;
        TextView businessName, countOfCupons, cuponValue, points;
        RelativeLayout rel;

        public Holder(View itemView) {
            super(itemView);
            businessLogo = itemView.findViewById(R.id.business_logo);
            businessName = itemView.findViewById(R.id.business_name);
            countOfCupons = itemView.findViewById(R.id.cupons_count);
            cuponValue = itemView.findViewById(R.id.cupon_value);
            points = itemView.findViewById(R.id.points);
            rel = itemView.findViewById(R.id.rel);

        }
    }
}
