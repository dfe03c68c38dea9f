/*
 * Shows the coupons a logged-in user can generate, one row each, and lets the user pick rows and
 * set how many coupons to take. Points are spent from and refunded to the static
 * CouponsActivity.Coupon_points as the selection changes. Each CouponModel row keeps its own
 * selection flag and count, so the list of models is the selection state. getSelectedCoupons turns
 * the clicked rows into CouponSelect objects for the request. Tapping a row selects or deselects
 * it, and the up/down arrows change the count within the coupon stock and the remaining points.
 * The activity sets the points counter each time the coupon list loads.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Coupons;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class CouponCreateAdapter extends RecyclerView.Adapter<CouponCreateAdapter.ViewHolder> {
    private Context context;
    /**
     * Stored as the caller's own list, so clearAll and addAll edit it in place and the models keep
     * their selection state across rebinds.
     */
    private List<CouponModel> couponModelList;
    private CuponsRVOnClickListener cuponsRVOnClickListener;

    public CouponCreateAdapter(Context context, List<CouponModel> couponModelList, CuponsRVOnClickListener cuponsRVOnClickListener) {
        this.context = context;
        this.couponModelList = couponModelList;
        this.cuponsRVOnClickListener = cuponsRVOnClickListener;
    }

    @NonNull
    @Override
    public CouponCreateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_create, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponCreateAdapter.ViewHolder viewHolder, int i) {
        // The model keeps the chosen count and selection rather than the view, because views are
        // recycled; each bind redraws the row from the model.
        final CouponModel couponModel = couponModelList.get(i);
        Glide.with(context)
                .load(couponModel.getLogo())
                .apply(new RequestOptions().circleCrop()).into(viewHolder.business_logo);
        viewHolder.business_name.setText(couponModel.getCompanyName());
        viewHolder.all_count.setText("" + couponModel.getNumberOfCount());
        viewHolder.points.setText("" + couponModel.getCouponPointRange());
        // Selected rows show the stored count and enable the arrows. Unselected rows disable the
        // arrows and display 1, the count a new selection starts at.
        if (couponModel.isClicked()) {
            viewHolder.rel.setBackgroundResource(R.drawable.coupon2);
            viewHolder.up.setEnabled(true);
            viewHolder.down.setEnabled(true);
            viewHolder.count.setText("" + couponModel.getCount());
        } else {
            viewHolder.rel.setBackgroundResource(R.drawable.coupon3);
            viewHolder.up.setEnabled(false);
            viewHolder.down.setEnabled(false);
            viewHolder.count.setText("1");
        }
        viewHolder.cupons_count.setText(couponModel.getNumberOfCount() + " kupona");

        // Whole prices are shown as they are, others are formatted to two decimals
        if (couponModel.getPrice() == Math.floor(couponModel.getPrice()) && !Double.isInfinite(couponModel.getPrice())) {
            // Java's double-to-string concatenation keeps one decimal, so a price of 5 is shown as
            // "5.0€".
            viewHolder.cupon_value.setText(couponModel.getPrice() + "€");

        } else {
            viewHolder.cupon_value.setText(StringsFormat.formatStringPrice(couponModel.getPrice(), 2) + "€");

        }


        viewHolder.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next count is read back from the row's text, stays within the coupon stock,
                // and costs one CouponPointRange per step. Example: with 40 points left, a range
                // of 30 and a count of 2 out of 5, a tap gives count 3 and 10 points left. A
                // further tap is refused without any message.
                int count = Integer.parseInt(viewHolder.count.getText().toString()) + 1;
                if(count <= couponModel.getNumberOfCount()) {
                    if (CouponsActivity.Coupon_points >= couponModel.getCouponPointRange()) {

                        viewHolder.count.setText("" + count);
                        couponModel.setCount(count);
                        CouponsActivity.Coupon_points -= couponModel.getCouponPointRange();
                    }
                }
            }
        });

        viewHolder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowering never goes below 1, so a selected row always keeps at least one coupon;
                // each step returns one CouponPointRange to the counter.
                int count = Integer.parseInt(viewHolder.count.getText().toString()) - 1;
                if (count > 0) {
                    viewHolder.count.setText("" + count);
                    couponModel.setCount(count);
                    CouponsActivity.Coupon_points += couponModel.getCouponPointRange();
                }

            }
        });


        viewHolder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting refunds the whole displayed count at once and sets the model count
                // back to 0. Example: with count 3 and range 30, 90 points come back.
                if (couponModel.isClicked()) {

                    couponModel.setClicked(false);
                    couponModel.setCount(0);

                    int count = Integer.parseInt(viewHolder.count.getText().toString());
                    CouponsActivity.Coupon_points += count * couponModel.getCouponPointRange();
                    viewHolder.count.setText("1");

                } else if (!couponModel.isClicked()) {
                    // Selecting a row takes one coupon's worth of points at once, so the remaining
                    // points must be at least that cost.
                    if (CouponsActivity.Coupon_points >= couponModel.getCouponPointRange()) {

                        couponModel.setCount(1);
                        couponModel.setClicked(true);
                        CouponsActivity.Coupon_points -= couponModel.getCouponPointRange();
                    } else {
                        Toast.makeText(context,"Numri i pikëve nuk është i mjaftueshëm",Toast.LENGTH_SHORT).show();

                    }
                }

                // Rebinds every row so the new background, arrow state and count are drawn from
                // the models.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Builds the request items from every clicked row, copying the supplier, the point cost and
     * the chosen count. It returns an empty list when nothing is selected, which the activity
     * treats as nothing to send.
     */
    public List<CouponSelect> getSelectedCoupons() {
        List<CouponSelect> selects = new ArrayList<>();

        for (int i = 0; i < couponModelList.size(); i++) {
            if (couponModelList.get(i).isClicked()) {
                CouponSelect ch = new CouponSelect();
                ch.setCouponPointRange(couponModelList.get(i).getCouponPointRange());
                ch.setSupplierID(couponModelList.get(i).getSupplierID());
                ch.setNumberOfCoupons(couponModelList.get(i).getCount());

                selects.add(ch);

            }


        }

        return selects;
    }

    @Override
    public int getItemCount() {
        return couponModelList.size();
    }

    /**
     * Appends without notifying; the activity calls notifyDataSetChanged itself after each load.
     */
    public void addAll(List<CouponModel> newData) {
        for (CouponModel useSales : newData) {
            couponModelList.add(useSales);
        }
    }

    /**
     * Empties the shared list in place without notifying.
     */
    public void clearAll() {
        couponModelList.clear();
    }

    public interface CuponsRVOnClickListener {
        void OnCouponClick(CouponModel couponModel);
    }


    /**
     * Looks up the views of item_coupon_create once per inflated row; up and down are the arrows
     * that change the count.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView all_count, business_name, cupons_count, count, cupon_value, points;
        private ImageView business_logo;
        private RelativeLayout rel;
        private ImageView up, down;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            all_count = itemView.findViewById(R.id.all_count);
            business_name = itemView.findViewById(R.id.business_name);
            cupons_count = itemView.findViewById(R.id.cupons_count);
            count = itemView.findViewById(R.id.count);
            cupon_value = itemView.findViewById(R.id.cupon_value);
            points = itemView.findViewById(R.id.points);
            business_logo = itemView.findViewById(R.id.business_logo);
            rel = itemView.findViewById(R.id.rel);
            up = itemView.findViewById(R.id.up);
            down = itemView.findViewById(R.id.down);


        }
    }
}
