/*
 * Shows a fixed palette of nine hex colors as tappable circles in a RecyclerView and keeps exactly
 * one of them selected. The constructor fills the list and flags the first entry. A tap clears
 * every flag through madeAllFalse, flags the tapped entry and calls notifyDataSetChanged, so
 * onBindViewHolder redraws every circle and gives the border only to the flagged one. getClicked
 * reads the flagged entry's hex string back for the filter.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.Filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbezo.thebigoffapp.Activity.Product.ProductColor;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class ProductColorsFilterAdapter extends RecyclerView.Adapter<ProductColorsFilterAdapter.ProductColorCircleView> {

    /**
     * Selection lives in these ProductColor objects rather than in the holders, so a recycled
     * holder is redrawn correctly from it on every bind.
     */
    private List<ProductColor> colorList = new ArrayList<>();
    private Context context;

    public ProductColorsFilterAdapter(Context context) {
        this.context = context;

        // Each string must be in a form Color.parseColor accepts, such as #rrggbb, or binding
        // throws IllegalArgumentException.
        colorList.add(new ProductColor("#af0000"));
        colorList.add(new ProductColor("#eab033"));
        colorList.add(new ProductColor("#fffb28"));
        colorList.add(new ProductColor("#9eff28"));
        colorList.add(new ProductColor("#37991d"));
        colorList.add(new ProductColor("#000000"));
        colorList.add(new ProductColor("#1de2d5"));
        colorList.add(new ProductColor("#1db0e2"));
        colorList.add(new ProductColor("#b71de2"));
        // Makes the first color the default pick, so getClicked returns #af0000 until a tap.
        colorList.get(0).setClicked(true);

    }

    @NonNull
    @Override
    public ProductColorCircleView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color, parent, false);
        return new ProductColorCircleView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductColorCircleView holder, final int position) {
        // The image view's background must be a GradientDrawable for the cast below; mutate()
        // gives this view its own copy, so setting its color does not recolor other circles that
        // share the same drawable resource.
        ProductColor productColor = colorList.get(position);

        //Set the color to the view
        ((GradientDrawable) holder.imageView.getBackground().mutate()).setColor((Color.parseColor(productColor.getColorname())));

        // A background of 0 removes the border, which a recycled holder may still carry from a
        // previously selected item.
        if (!productColor.isClicked()) holder.linearcircle.setBackgroundResource(0);
        else if (productColor.isClicked()) {
            holder.linearcircle.setBackgroundResource(R.drawable.imgcolorborder);
        }

        //Listener on the image view
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first keeps a single selection, and notifyDataSetChanged then
                // rebinds every circle so the old pick loses its border and this one gains it. For
                // example, tapping position 7 leaves only #1db0e2 flagged.
                madeAllFalse();
                colorList.get(position).setClicked(true);
                notifyDataSetChanged();
                if (!colorList.get(position).isClicked()) {
                    holder.linearcircle.setBackgroundResource(R.drawable.imgcolorborder);
                    holder.clicked = true;
                } else if (colorList.get(position).isClicked()) {
                    holder.linearcircle.setBackgroundResource(0);
                    holder.clicked = false;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }


    /**
     * The clicked color's hex, as the filter sends it.
     */
    public String getClicked() {
        // Returns the first flagged entry; since taps keep exactly one flagged, that is the
        // current pick, and the empty string is returned only when none is flagged.
        for (ProductColor productColor : colorList) if (productColor.isClicked()) return productColor.getColorname();
        return "";
    }

    /**
     * Only resets the flags; the views change once the adapter is notified.
     */
    void madeAllFalse() {

        for (int i = 0; i < colorList.size(); i++) {
            colorList.get(i).setClicked(false);
        }
    }


    /**
     * Holds the color circle and the layout around it that carries the selection border.
     */
    public class ProductColorCircleView extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout linearcircle;
        boolean clicked = false;

        public ProductColorCircleView(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.product_color_view);
            linearcircle = itemView.findViewById(R.id.linearcircle);
        }
    }
}
