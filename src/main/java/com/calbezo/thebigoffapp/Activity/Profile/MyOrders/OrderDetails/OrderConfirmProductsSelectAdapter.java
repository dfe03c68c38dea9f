/*
 * Binds order products to selectable rows in a RecyclerView, showing each product's photo and
 * title with a checkbox and a highlighted background when selected. Selection lives in the
 * OrderConfirmProduct wrapper rather than in the view, so recycled rows are redrawn from the model
 * on each bind. Tapping a row flips the wrapper's flag and triggers a full rebind. The list is
 * held by reference, so a caller that changes flags on the same list and then notifies the adapter
 * gets the same result.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails;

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
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProducts;
import com.calbezo.thebigoffapp.R;

import java.util.List;

public class OrderConfirmProductsSelectAdapter extends RecyclerView.Adapter<OrderConfirmProductsSelectAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the item count and bindings follow whatever the caller adds
     * to or changes in this list.
     */
    private List<OrderConfirmProduct> basketProductsList;
    private Context context;


    public OrderConfirmProductsSelectAdapter(Context context, List<OrderConfirmProduct> basketProductsList) {
        this.context = context;
        this.basketProductsList = basketProductsList;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.order_confirm_product_selected, parent, false);
        OrderConfirmProductsSelectAdapter.ViewHolder viewHolder = new OrderConfirmProductsSelectAdapter.ViewHolder(v);
        return viewHolder;
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Both branches below set the checkbox and the background, so a recycled row never keeps
        // the selection look of the item it showed before.
        final OrderConfirmProduct basketProduct = basketProductsList.get(i);

        if (basketProduct.isSelected()) {
            holder.checkBox.setChecked(true);

            holder.item_productconfirm.setBackground(context.getResources().getDrawable(R.drawable.selected_post));
        } else if (!basketProduct.isSelected()) {
            holder.checkBox.setChecked(false);
            holder.item_productconfirm.setBackground(null);
        }


        // An empty photo string skips the Glide load for this row.
        if (!basketProduct.getBasketProduct().getPhoto().isEmpty()) {
            Glide.with(context).load(basketProduct.getBasketProduct().getPhoto()).into(holder.imageView);

        }

        holder.productname.setText(basketProduct.getBasketProduct().getTitle());



            // The listener captures this item's wrapper and is replaced on each bind, so a tap
            // always toggles the item the row currently shows.
            holder.item_productconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (basketProduct.isSelected()) {


                        basketProduct.setSelected(false);
                        // notifyDataSetChanged rebinds all rows, which also refreshes this row's
                        // background; the checkbox is set directly as well.
                        OrderConfirmProductsSelectAdapter.this.notifyDataSetChanged();
                        holder.checkBox.setChecked(false);


                    } else {


                        basketProduct.setSelected(true);
                        OrderConfirmProductsSelectAdapter.this.notifyDataSetChanged();
                        holder.checkBox.setChecked(true);
                    }

                }
            });




    }

    void madeAllFalse() {
        for (int i = 0; i < basketProductsList.size(); i++) {
            basketProductsList.get(i).setSelected(false);
        }
    }

    void madeAllTrue() {
        for (int i = 0; i < basketProductsList.size(); i++) {
            basketProductsList.get(i).setSelected(true);
        }
    }


    @Override
    public int getItemCount() {
        return basketProductsList.size();
    }

    /**
     * Pairs a product with a selection flag that starts false; several wrappers may hold the same
     * BasketProducts while keeping separate flags.
     */
    public static class OrderConfirmProduct{


        private boolean Selected = false;
        private BasketProducts basketProducts;

        public OrderConfirmProduct(BasketProducts basketProducts) {

            this.basketProducts = basketProducts;

        }

        public boolean isSelected() {
            return Selected;
        }

        public void setSelected(boolean selected) {
            Selected = selected;
        }

        public BasketProducts getBasketProduct() {
            return basketProducts;
        }

        public void setBasketProduct(BasketProducts basketProducts) {
            this.basketProducts = basketProducts;
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView productname,productdesc;
        ImageView imageView;
        CheckBox checkBox;
        LinearLayout item_productconfirm;


        /**
         * Caches the row's image, checkbox, title and container views so that binding avoids
         * repeated lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_product);
            checkBox = itemView.findViewById(R.id.item_checkbox);
            productname = itemView.findViewById(R.id.txt_productname);
            item_productconfirm = itemView.findViewById(R.id.item_productconfirm);

        }
    }
}
