/*
 * Lists six material names as text cells in a RecyclerView with a single selection. Each name is
 * wrapped in a TextSize. The constructor flags the first one, and a tap clears all flags through
 * madeAllFalse, flags the tapped one and rebinds every cell with notifyDataSetChanged.
 * onBindViewHolder gives the flagged cell the select background and dark text and the rest no
 * background and light text, while getClicked hands the flagged label to the filter.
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

public class ProductProductMaterialAdapter extends RecyclerView.Adapter<ProductProductMaterialAdapter.ProductTextCircleView> {

    /**
     * Reuses TextSize, the same class the sizes adapter uses, for a label plus its clicked flag.
     */
    private List<TextSize> textSizeList = new ArrayList<>();
    private Context context;

    public ProductProductMaterialAdapter(Context context) {
        this.context = context;

        textSizeList.add(new TextSize("Mëndafsh"));
        textSizeList.add(new TextSize("Lëkurë"));
        textSizeList.add(new TextSize("Pambuk"));
        textSizeList.add(new TextSize("Kadife"));
        textSizeList.add(new TextSize("Poliestër"));
        textSizeList.add(new TextSize("Najlon"));
        // Until the first tap getClicked returns Mëndafsh.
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

        // Both branches set background and text color, since a recycled holder may still show the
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
                // Clearing every flag before setting this one keeps one pick, and
                // notifyDataSetChanged restyles both the old and the new pick. For example,
                // tapping position 2 makes getClicked return Pambuk.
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
     * The clicked material's label, as the filter sends it.
     */
    public String getClicked() {
        // Returns the first flagged label, or the empty string only when no entry is flagged.
        for (TextSize textSize : textSizeList) if (textSize.isClicked()) return textSize.getText();
        return "";
    }

    void madeAllFalse() {

        for (int i = 0; i < textSizeList.size(); i++) {
            textSizeList.get(i).setClicked(false);
        }
    }


    /**
     * Holds the one TextView that shows both the label and its selection styling.
     */
    public class ProductTextCircleView extends RecyclerView.ViewHolder {
        TextView textView;
        public boolean clicked = false;

        public ProductTextCircleView(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);

        }
    }

}
