/*
 * Lays out supplier lists as exactly two rows, each holding its own nested RecyclerView. Row 0
 * shows the header list horizontally through BusinessSlidersAdapterScroll, and row 1 shows all
 * normal items in a two-column grid through BrandItemNewAdapter. The adapter holds the caller's
 * lists by reference, so after the caller adds to them and calls notifyDataSetChanged, each bind
 * builds a fresh inner adapter over the current contents.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewProducts_SupplierWithProducts;
import com.calbezo.thebigoffapp.Activity.Preferences.GridSpacingItemDecoration;
import com.calbezo.thebigoffapp.Activity.Utils.DisplayUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class BrandsNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int HEADER_VIEW = 0;
    private final int MAIN_VIEW = 1;
    List<NewProducts_SupplierWithProducts> headerItems;
    List<NewProducts_SupplierWithProducts> items;

    public BrandsNewAdapter(
            List<NewProducts_SupplierWithProducts> headerItems,
            List<NewProducts_SupplierWithProducts> items) {
        this.headerItems = headerItems;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Both rows inflate the same layout; the header row differs only in how it is bound.
        if (i == HEADER_VIEW) {
            View v = inflater.inflate(R.layout.brandsnew_recyclerview_item, viewGroup, false);
            return new HeaderViewHolder(v);
        }
        View v = inflater.inflate(R.layout.brandsnew_recyclerview_item, viewGroup, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        // Added here, once per holder, so rebinding does not stack another spacing decoration on
        // the inner grid.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtils.dpToPx(1, viewGroup.getContext()), true));
        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Any holder that is not a HeaderViewHolder is bound as the grid row.
        if (getItemViewType(i) == HEADER_VIEW && holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(headerItems);
        } else {
            ((MainViewHolder) holder).bind(items);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows whatever the list sizes, so an empty list still gets its row, with an
        // empty inner list.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {


        if (position == 0) {
            return HEADER_VIEW;
        }
        return MAIN_VIEW;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            title = itemView.findViewById(R.id.title);
        }

        public void bind(List<NewProducts_SupplierWithProducts> items) {
            // The title is made visible only here; the grid row leaves it as the layout defines
            // it.
            title.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false));
            // The cast needs the header list to be an ArrayList at run time, and BrandsNewActivity
            // passes one.
            BusinessSlidersAdapterScroll a = new BusinessSlidersAdapterScroll(itemView.getContext(), (ArrayList<NewProducts_SupplierWithProducts>) items);
            recyclerView.setAdapter(a);
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public MainViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

        public void bind(List<NewProducts_SupplierWithProducts> items) {
            // A new adapter and layout manager are created on each bind, so the grid is rebuilt
            // from the current items every time the outer adapter is notified.
            BrandItemNewAdapter recyclerViewAdapter = new BrandItemNewAdapter(items);
            GridLayoutManager mLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(recyclerViewAdapter);
            recyclerView.setHasFixedSize(true);
        }
    }

}
