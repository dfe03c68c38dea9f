/*
 * Binds shipping methods to rows with a toggling single selection stored in each model's Clicked
 * flag. Tapping a selected row clears all flags and leaves no choice, while tapping another clears
 * all flags and selects that row. Each tap is followed by notifyDataSetChanged, so every row
 * redraws from the flags.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class OrderShippingAdapter extends RecyclerView.Adapter<OrderShippingAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ShippingMethodModel> shippingMethodModellist;

    public OrderShippingAdapter(Context context, ArrayList<ShippingMethodModel> shippingMethodModels) {
        this.context = context;
        this.shippingMethodModellist = shippingMethodModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.posta_item, parent, false);
        return new ViewHolder(rootView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position captured at bind time; the click looks up the model at this index to decide
        // between toggling off and selecting.
        final int POSITION = position;
        final ShippingMethodModel shippingMethodModel = shippingMethodModellist.get(position);
        holder.txtname.setText(shippingMethodModel.getName());
        // Numbers are concatenated with an empty string, because setText with a bare int would be
        // treated as a string resource ID.
        holder.price.setText(shippingMethodModel.getLongDelay() + "");
        holder.time.setText(shippingMethodModel.getShortDelay() + "");
        // Both branches reset the checkbox and background, since recycled rows carry over the
        // previous row's state.
        if (shippingMethodModel.isClicked()) {
            holder.checkeditem.setChecked(true);
            holder.item.setBackground(context.getResources().getDrawable(R.drawable.selected_post));
        } else if (!shippingMethodModel.isClicked()) {
            holder.checkeditem.setChecked(false);
            holder.item.setBackground(context.getResources().getDrawable(R.drawable.borderbottom));
        }
        Glide.with(context).load(shippingMethodModel.getLogo()).into(holder.img);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: rows A and B with A selected. Tapping A clears both flags, so nothing
                // is selected. Tapping B instead clears A and sets B.
                if (shippingMethodModellist.get(POSITION).isClicked()) {
                    madeAllFalse();
                    notifyDataSetChanged();
                } else {
                    madeAllFalse();
                    shippingMethodModel.setClicked(true);
                    notifyDataSetChanged();
                    holder.checkeditem.setChecked(true);
                }
            }
        });
    }

    /**
     * Package-private, so other classes in this package can also clear the selection.
     */
    void madeAllFalse() {
        for (int i = 0; i < shippingMethodModellist.size(); i++) {
            shippingMethodModellist.get(i).setClicked(false);
        }
    }

    @Override
    public int getItemCount() {
        return shippingMethodModellist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        CheckBox checkeditem;
        TextView txtname, price, time;
        LinearLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_posta);
            checkeditem = itemView.findViewById(R.id.item_posta_checkbox);
            txtname = itemView.findViewById(R.id.txt_postaname);
            time = itemView.findViewById(R.id.txt_postatime);
            price = itemView.findViewById(R.id.txt_postaprice);
            item = itemView.findViewById(R.id.item_posta);

        }
    }
}
