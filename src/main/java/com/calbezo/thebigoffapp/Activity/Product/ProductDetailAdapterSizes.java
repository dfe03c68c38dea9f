/*
 * Shows a product's available sizes as a selectable list and pushes the chosen size into static
 * state on ProductDetails. Selection lives in each ProductDetailSize's clicked flag. A tap clears
 * all flags, sets the tapped one and rebinds every row. Binding the selected row highlights it and
 * reruns the gift, percentage and promotional-code checks for the current colour. The tap also
 * resets quantity to 1 and copies the stock and prices of the variant matching the picked size and
 * colour into ProductDetails. ProductDetails' static views and variant list must exist before this
 * adapter is built or tapped.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapterSizes extends RecyclerView.Adapter<ProductDetailAdapterSizes.ViewHolder> {

    private List<ProductDetailSize> sizes=new ArrayList<>();
    private Context context;

    public ProductDetailAdapterSizes(Context c, List<ProductDetailSize> sizes)
    {
        this.context=c;
        this.sizes=sizes;

        // A null or empty size list hides the whole size section on the product screen; the list
        // is still stored as given.
        if ((sizes==null) || (sizes.size()==0))
        {
            ProductDetails.product_size_rel.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ProductDetailAdapterSizes.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.item_size_clicked, parent, false);
        ViewHolder viewHolder = new ViewHolder(layoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // position is final and captured by the click listener below, so a tap acts on the row
        // index this row had when it was bound.
        final ProductDetailSize productDetailSize=sizes.get(position);
        holder.textView.setText(productDetailSize.getSize());

        // Because notifyDataSetChanged rebinds every row, this branch runs again for the selected
        // size after each tap, repeating the three ProductDetails checks with the colour chosen at
        // that moment.
        if(productDetailSize.isClicked())
        {
            holder.constraintLayout.setBackgroundResource(R.drawable.sasia_border_radius);
            ProductDetails.size_pick_from_adapter=productDetailSize.getSize();
            ProductDetails.checkGift(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());
            ProductDetails.checkPercentage(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());
            ProductDetails.checkForPromotionalCode(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());
        }
        else
        {
            // Resource id 0 clears any highlight a recycled row may still carry from an earlier
            // binding.
            holder.constraintLayout.setBackgroundResource(0);
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing every flag before setting one keeps at most one size selected.
                madeAllFalse();
                sizes.get(position).setClicked(true);
                notifyDataSetChanged();

                ProductDetails.size_pick_from_adapter=productDetailSize.getSize();
                // Switching size starts the quantity over at 1, both in the visible field and in
                // the stored value.
                ProductDetails.productQuantity.setText("1");
                ProductDetails.quantity=1;


                // Scans every variant for one whose size equals the picked size and whose colour
                // equals the colour already chosen, skipping null sizes or colours. If several
                // match, the last one's stock and prices win; if none matches, the previous stock
                // and prices stay.
                for(int i=0; i<ProductDetails._product_Details.size();i++)
                {
                    if((ProductDetails._product_Details.get(i).getSize()!=null) &&
                            (ProductDetails._product_Details.get(i).getSize().equals(productDetailSize.getSize()))
                            && (ProductDetails._product_Details.get(i).getColor()!=null)&&
                            (ProductDetails._product_Details.get(i).getColor().equals(ProductDetails.color_pick_from_adapter)))
                    {
                        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetails=ProductDetails._product_Details.get(i);
                        ProductDetails.quantityPerUnit=productDetails.getStock();

                        ProductDetails.checkGift(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());
                        ProductDetails.checkPercentage(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());
                        ProductDetails.checkForPromotionalCode(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());

                        // A non-zero percentage shows the discounted price as the new price and
                        // the real price as the old one, storing both numbers as well.
                        if(productDetails.getPercentage()!=0)
                        {
                            ProductDetails.productNewPrice
                                .setText(StringsFormat.formatStringPrice(productDetails.getPriceWithDiscount(), 2)+"€");
                            ProductDetails.productOldPrice
                                .setText(StringsFormat.formatStringPrice(productDetails.getRealPrice(), 2)+"€");

                            ProductDetails.mProductNewPrice=productDetails.getPriceWithDiscount();
                            ProductDetails.mProductOldPrice=productDetails.getRealPrice();
                        }
                        else if(productDetails.getPercentage()==0)
                        {
                            // With no discount the real price becomes the new price, the old price
                            // text is blanked and its stored value set to 0.
                            ProductDetails.productNewPrice
                                    .setText(StringsFormat.formatStringPrice(productDetails.getRealPrice(), 2)+"€");
                            ProductDetails.productOldPrice.setText("");

                            ProductDetails.mProductNewPrice=productDetails.getRealPrice();
                            ProductDetails.mProductOldPrice=0;
                        }
                    }
                }

                // The checks run once more after the scan, so they run even when no variant
                // matched.
                ProductDetails.checkGift(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());
                ProductDetails.checkPercentage(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());
                ProductDetails.checkForPromotionalCode(ProductDetails.color_pick_from_adapter, productDetailSize.getSize());
            }
        });

    }

    /**
     * Returns the size of the flagged entry, or an empty string when none is flagged; if several
     * were flagged the last one in list order wins.
     */
    public String getSizeClicked()
    {
        String size_clicked="";
        for(int i=0;i<sizes.size();i++)
        {
            if(sizes.get(i).isClicked())
            {
                size_clicked=sizes.get(i).getSize();
            }
        }

        return size_clicked;
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    /**
     * Wraps an item_size_clicked row: the layout carries the highlight background and the text
     * view shows the size and takes the taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraintLayout;
        TextView textView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            constraintLayout=itemView.findViewById(R.id.layout);
            textView=itemView.findViewById(R.id.text);
        }
    }

    private void madeAllFalse()
    {
        for(int i=0;i<sizes.size();i++)
        {
            sizes.get(i).setClicked(false);
        }
    }
    /**
     * Pairs a size label with its selection flag, which starts false; the adapter's tap handler
     * keeps at most one flag set.
     */
    public static class ProductDetailSize
    {
        private String Size;
        private boolean Clicked=false;

        public ProductDetailSize (String size)
        {
            this.Size=size;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public boolean isClicked() {
            return Clicked;
        }

        public void setClicked(boolean clicked) {
            Clicked = clicked;
        }
    }
}
