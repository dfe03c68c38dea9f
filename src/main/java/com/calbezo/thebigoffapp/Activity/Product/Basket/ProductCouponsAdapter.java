/*
 * RecyclerView adapter that lists the coupons available for one basket line and lets the user pick
 * them and set how many to use. Selection and count live on each CouponModel itself, so rebinding
 * a recycled row redraws its state from the model. Tapping a card toggles it and rebinds every
 * row. The up and down arrows change the count, held between 1 and the smaller of the coupon's
 * available number and the line total. getSelectedCoupons then reads the same models to build
 * CouponSelect entries.
 */
package com.calbezo.thebigoffapp.Activity.Product.Basket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponModel;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponSelect;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class ProductCouponsAdapter extends RecyclerView.Adapter<ProductCouponsAdapter.Holder> {

    private Context context;
    /**
     * Holds the list passed in, not a copy, so selection changes made here are visible to whoever
     * owns that list.
     */
    private ArrayList<CouponModel> couponModels;
    /**
     * Supplies the Price times Quantity total that caps how many coupons can be added.
     */
    private BasketProducts basketproduct;

    public ProductCouponsAdapter(Context context, ArrayList<CouponModel> couponModels, BasketProducts basketproduct) {
        this.context = context;
        this.couponModels = couponModels;
        this.basketproduct = basketproduct;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_coupon_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Listeners are set again on every bind and capture this final model, so a recycled holder
        // never acts on a coupon it showed before.
        final CouponModel couponModel = couponModels.get(position);

        // A selected coupon gets the highlighted background, enabled arrows and its stored count;
        // an unselected one always shows 1 with the arrows disabled.
        if (couponModel.isClicked()) {
            holder.rel.setBackgroundResource(R.drawable.coupon2);
            holder.up.setEnabled(true);
            holder.down.setEnabled(true);
            holder.count.setText(couponModel.getCount() + "");
        } else {
            holder.rel.setBackgroundResource(R.drawable.coupon3);
            holder.up.setEnabled(false);
            holder.down.setEnabled(false);
            holder.count.setText("1");
        }

        // Price is formatted to two decimals with a euro sign appended.
        holder.price.setText(StringsFormat.formatStringPrice(couponModel.getPrice(), 2) + "€");
        Glide.with(context).load(couponModel.getLogo()).into(holder.imgSupplier);
        holder.cupons_count.setText(couponModel.getNumberOfCount() + " " + context.getResources().getString(R.string.kuponanew));
        holder.points.setText(couponModel.getCouponPointRange() + " " + context.getResources().getString(R.string.pikenew));
        holder.name.setText(couponModel.getCompanyName());

        holder.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is parsed from the displayed text, which bind and the click
                // handlers keep equal to the model's count.
                int count = Integer.parseInt(holder.count.getText().toString()) + 1;
                // Example with coupon price 6 on a line of 12 x 2 = 24: count 3 gives 18 and is
                // accepted, but count 4 gives 24, which is not below 24, so the count stays at 3.
                double price = count * couponModel.getPrice();
                // coupons may not reach the total price of the product line
                if (count <= couponModel.getNumberOfCount() && price < basketproduct.getPrice() * basketproduct.getQuantity()) {
                    holder.count.setText(count + "");
                    couponModel.setCount(count);
                }
            }
        });

        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count cannot drop below 1; pressing down at 1 computes 0, which is ignored.
                int count = Integer.parseInt(holder.count.getText().toString()) - 1;
                if (count > 0) {
                    holder.count.setText(count + "");
                    couponModel.setCount(count);
                }
            }
        });

        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches reset the count to 1, so deselecting and then reselecting starts
                // again from one coupon.
                if (couponModel.isClicked()) {
                    couponModel.setCount(1);
                    couponModel.setClicked(false);
                    holder.count.setText("1");
                } else {
                    couponModel.setClicked(true);
                    couponModel.setCount(1);
                }
                // Rebinds every row so the background and arrow state follow the new selection.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds one CouponSelect for each selected model, carrying supplier, count and point range;
     * it returns an empty list when nothing is selected.
     */
    public ArrayList<CouponSelect> getSelectedCoupons() {
        ArrayList<CouponSelect> couponSelects = new ArrayList<>();
        for(int i = 0; i < couponModels.size(); i++) {
            if(couponModels.get(i).isClicked()) {
                CouponSelect couponSelect = new CouponSelect();
                couponSelect.setSupplierID(couponModels.get(i).getSupplierID());
                couponSelect.setNumberOfCoupons(couponModels.get(i).getCount());
                couponSelect.setCouponPointRange(couponModels.get(i).getCouponPointRange());
                couponSelects.add(couponSelect);
            }
        }
        return couponSelects;
    }

    @Override
    public int getItemCount() {
        return couponModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView imgSupplier;
        TextView name;
        TextView price;
        RelativeLayout rel;
        ImageView up;
        ImageView down;
        TextView count, cupons_count, points;

        public Holder(View itemView) {
            super(itemView);
            imgSupplier = itemView.findViewById(R.id.business_logo);
            name = itemView.findViewById(R.id.business_name);
            price = itemView.findViewById(R.id.cupon_value);
            rel = itemView.findViewById(R.id.rel);
            up = itemView.findViewById(R.id.up);
            down = itemView.findViewById(R.id.down);
            count = itemView.findViewById(R.id.count);
            cupons_count = itemView.findViewById(R.id.cupons_count);
            points = itemView.findViewById(R.id.points);
        }
    }
}
