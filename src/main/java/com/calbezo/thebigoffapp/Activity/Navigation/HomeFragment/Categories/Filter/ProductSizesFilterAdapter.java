/*
 * Lists eight clothing sizes, S through XXXXL, as text cells in a RecyclerView and keeps exactly
 * one picked. The constructor wraps each size in a TextSize and flags S. A tap clears all flags
 * through madeAllFalse, flags the tapped size and calls notifyDataSetChanged, so onBindViewHolder
 * restyles every cell from the flags: select background and dark text for the pick, no background
 * and light text otherwise. getClicked returns the picked label for the filter.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.Filter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSizesFilterAdapter extends RecyclerView.Adapter<ProductSizesFilterAdapter.ProductTextCircleView> {

    /**
     * Selection is kept on these TextSize objects, not on the holders, so recycled cells are
     * restyled from it on every bind.
     */
    private List<TextSize> textSizeList = new ArrayList<>();
    private Context context;

    public ProductSizesFilterAdapter(Context context) {
        this.context = context;

        textSizeList.add(new TextSize("S"));
        textSizeList.add(new TextSize("M"));
        textSizeList.add(new TextSize("L"));
        textSizeList.add(new TextSize("X"));
        textSizeList.add(new TextSize("XL"));
        textSizeList.add(new TextSize("XXL"));
        textSizeList.add(new TextSize("XXXL"));
        textSizeList.add(new TextSize("XXXXL"));
        // S is picked by default, so the filter receives S if the user never taps.
        textSizeList.get(0).setClicked(true); //initial setting

    }

    @NonNull
    @Override
    public ProductTextCircleView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_grid_item, parent, false);
        return new ProductTextCircleView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductTextCircleView holder, final int position) {
        TextSize textSize = textSizeList.get(position);

        holder.textView.setText(textSize.getText());

        // Both branches set background and text color, since a recycled holder may still carry the
        // other state's styling.
        if (!textSize.isClicked()) {
            holder.textView.setBackgroundResource(0);
            holder.textView.setTextColor(Color.parseColor("#cecece"));
            }
        else if (textSize.isClicked()) {
            holder.textView.setBackgroundResource(R.drawable.filter_background_select);
            holder.textView.setTextColor(Color.parseColor("#2b2b2b"));
        }

        //Click Listener
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first leaves one pick, and notifyDataSetChanged redraws every
                // cell. For example, tapping position 4 flags XL, so getClicked returns XL.
                madeAllFalse();
                textSizeList.get(position).setClicked(true);
                notifyDataSetChanged();
                if (!textSizeList.get(position).isClicked()) {
                    holder.textView.setTextColor(Color.parseColor("#cecece"));
                    holder.clicked = true;
                } else if (textSizeList.get(position).isClicked()) {
                    holder.textView.setTextColor(Color.parseColor("#cecece"));
                    holder.clicked = false;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return textSizeList.size();
    }


    /**
     * The clicked size's label, as the filter sends it.
     */
    public String getClicked() {
        // Returns the first flagged size, or the empty string only when none is flagged.
        for (TextSize textSize : textSizeList) if (textSize.isClicked()) return textSize.getText();
        return "";
    }

    /**
     * Only resets the flags; cells change once the adapter is notified.
     */
    void madeAllFalse() {

        for (int i = 0; i < textSizeList.size(); i++) {
            textSizeList.get(i).setClicked(false);
        }
    }


    public class ProductTextCircleView extends RecyclerView.ViewHolder {
        TextView textView;
        public boolean clicked = false;

        public ProductTextCircleView(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);

        }
    }



}
