/*
 * Shows product cards with a name, an image, prices, a discount badge and bonus points, and passes
 * the tapped product to a listener. Two list fields are kept: productModelList holds the loaded
 * products, and filteredProducts is the list that is displayed and clicked. Both start as the same
 * list object. getFilter narrows productModelList by product name into a new list that becomes
 * filteredProducts. The server search methods send the stored user token with the query, page and
 * filter map, and on a 200 response they refill productModelList and display it again.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoryProductAdapter extends RecyclerView.Adapter<SubCategoryProductAdapter.CategoryProductCardView>
        implements Filterable {

    /**
     * Holds only the latest search request, so it can be cancelled when the next search starts.
     */
    private Call<ArrayList<ProductCategoriesModel>> listCallProductHome;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;

    private Context context;
    /**
     * Until a filter result is published, both names refer to the caller's list, so addAll and
     * removeAll also change what is displayed.
     */
    private ArrayList<ProductCategoriesModel> productModelList, filteredProducts;
    private SubCategoryRVOnClickListener mListener;


    public SubCategoryProductAdapter(Context context, ArrayList<ProductCategoriesModel> productModelList,
                                     SubCategoryRVOnClickListener mListener) {
        this.context = context;
        this.productModelList = productModelList;
        // Same object, not a copy, so the full list is shown at first.
        this.filteredProducts = productModelList;

        this.mListener = mListener;
        // Created here, so the server search methods work before any view holder exists.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(context);
    }

    @Override
    public CategoryProductCardView onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the sub_category_product_item_layout for a single product
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_product_item_layout, parent, false);
        // the final parameter is false because the RecyclerView itself takes care of
        // attaching the view to the parent
        // return a custom viewHolder with the view created
        return new CategoryProductCardView(view);
    }

    @Override
    public void onBindViewHolder(CategoryProductCardView holder, int position) {

        ProductCategoriesModel currentCategoryObjects = filteredProducts.get(position);

        // The strike-through flag is OR-ed into the existing flags on every bind. Setting it again
        // on a reused holder changes nothing, and the old price stays crossed out.
        holder.mCategoryold_price.setPaintFlags(holder.mCategoryold_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The points badge shows only for a positive count, so 50 shows as "+50". Zero or less
        // hides the badge, so a reused card does not keep an earlier product's badge.
        if (currentCategoryObjects.getExtraPoints() > 0){
            holder.points_win.setVisibility(View.VISIBLE);
            holder.points_count.setText("+" + currentCategoryObjects.getExtraPoints());
        } else {
            holder.points_win.setVisibility(View.GONE);
        }

        // A null image falls back to the bundled no-products drawable instead of leaving the
        // previous card's picture.
        if (currentCategoryObjects.getImage() != null){
            Glide.with(context)
                    .load(currentCategoryObjects.getImage())
                    .into(holder.mCategoryProductImage);
        } else {
            Glide.with(context)
                    .load(R.drawable.ic_no_products)
                    .into(holder.mCategoryProductImage);
        }
        holder.mCategoryProductTitle.setText(currentCategoryObjects.getProductName());

            if (currentCategoryObjects != null){
               try {
                   // A percentage of 0 shows only the real price as the main price and hides both
                   // the badge and the old price. A positive percentage such as 12.5 is cast to
                   // int for the badge, giving "- 12%". In that case the discounted price becomes
                   // the main price and the real price is shown struck through. Both prices go
                   // through StringsFormat.formatStringPrice with 2 as its second argument,
                   // followed by a euro sign.
                   if (currentCategoryObjects.getPercentage() == 0){
                       holder.discount.setVisibility(View.GONE);
                       holder.mCategorynew_price.setText(StringsFormat.formatStringPrice(currentCategoryObjects.getRealPrice(), 2) + "€");
                       holder.mCategoryold_price.setVisibility(View.GONE);
                   } else {
                    if (currentCategoryObjects.getPercentage() > 0){
                           holder.discount.setText("- " + (int)currentCategoryObjects.getPercentage() + "%");
                           holder.discount.setVisibility(View.VISIBLE);
                           holder.mCategorynew_price.setText(StringsFormat.formatStringPrice(currentCategoryObjects.getPriceWithDiscount(),2) + "€");
                           holder.mCategoryold_price.setVisibility(View.VISIBLE);
                           holder.mCategoryold_price.setText(StringsFormat.formatStringPrice(currentCategoryObjects.getRealPrice(),2) + "€");
                       }
                   }
               } catch (Exception e){ }
            }

    }

    /**
     * Appends in order without notifying, so a notify call must follow. moreProducts must be
     * non-null for the loop.
     */
    public void addAll(ArrayList<ProductCategoriesModel> moreProducts){
        for (ProductCategoriesModel product : moreProducts)
            productModelList.add(product);
    }

    /**
     * Empties the loaded list in place. While filteredProducts is the same object, the displayed
     * list empties too, again without a notify.
     */
    public void removeAll(){
        productModelList.clear();
    }

    /**
     * Replaces the loaded products with the given page of server results, with the category filter's
     * picks. An idSecondary of 0 is sent as an empty string.
     */
    public void getFromServerSearchedProducts(final int idProduct, final int idSecondary, String desc, int page, Map<String, String> filter){
        // The token is read from SharedPrefs on every call, so a token stored after construction
        // is the one used.
        String AUTH = "bearer "+ sharedPrefs.getUserToken();
        if (listCallProductHome != null) listCallProductHome.cancel();
        // The content type and the bearer header are passed per call. idProduct goes as an int,
        // and desc, page and filter carry the search text, the page number and the filter picks.
        listCallProductHome = apiEndpoints.getSubCategoryProduct("application/x-www-form-urlencoded",
                AUTH,
                idProduct,
                idSecondary == 0 ? "" : Integer.toString(idSecondary),
                desc, page, filter);
        // Each call cancels the earlier stored Call before replacing it, so only the newest search
        // updates the list.
        listCallProductHome.enqueue(new Callback<ArrayList<ProductCategoriesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ProductCategoriesModel>> call, Response<ArrayList<ProductCategoriesModel>> response) {
                // Only a 200 response replaces the list. Any other code leaves the current
                // products on screen.
                if (response.code() == 200){

                    // Clearing first makes the received page replace the loaded products rather
                    // than extend them.
                    removeAll();
                    addAll(response.body());
                    // Points the display back at the full list, dropping any earlier local name
                    // filter.
                    filteredProducts = productModelList;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ProductCategoriesModel>> call, Throwable t) {

            }
        });

    }

    /**
     * Works like the int overload, but idProduct is sent as a string through
     * getSubCategoryProductAllCase, so a caller can pass an empty value. Both overloads share
     * listCallProductHome, so starting either search cancels a pending one of the other kind.
     */
    public void getFromServerSearchedProducts(String idProduct,
                                              int idSecondary, String desc, int page, Map<String, String> filter){
        String AUTH = "bearer "+ sharedPrefs.getUserToken();
        if (listCallProductHome != null) listCallProductHome.cancel();
        listCallProductHome = apiEndpoints.getSubCategoryProductAllCase("application/x-www-form-urlencoded", AUTH, idProduct, idSecondary == 0 ? "" : Integer.toString(idSecondary), desc, page, filter);
        listCallProductHome.enqueue(new Callback<ArrayList<ProductCategoriesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ProductCategoriesModel>> call, Response<ArrayList<ProductCategoriesModel>> response) {
                if (response.code() == 200){

                    removeAll();
                    addAll(response.body());
                    filteredProducts = productModelList;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ProductCategoriesModel>> call, Throwable t) {

            }
        });

    }


    @Override
    public int getItemCount() {
        // Counts the displayed list, which may be a filtered subset of the loaded products.
        return filteredProducts.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. As with android.widget.Filter, performFiltering runs
        // on a worker thread and publishResults runs on the UI thread.
        final Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String stringfilter = charSequence.toString();
                ArrayList<ProductCategoriesModel> results;
                if (stringfilter == null){
                    results = productModelList;
                } else {
                    ArrayList<ProductCategoriesModel> productCategories = new ArrayList<>();

                    // Case-insensitive substring match on the product name, so "shoe" matches
                    // "Running SHOES". An empty query matches every product.
                    for (ProductCategoriesModel product : productModelList)
                        if (product.getProductName().toLowerCase().contains(stringfilter.toLowerCase())
                                || product.getProductName().toUpperCase().contains(stringfilter.toUpperCase()))
                            productCategories.add(product);

                    // Once published, filteredProducts is a separate list until a server reload
                    // makes it productModelList again.
                    results = productCategories;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the filtered list and redraws; clicks then index into this list.
                filteredProducts = (ArrayList<ProductCategoriesModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    public class CategoryProductCardView extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mCategoryold_price;
        TextView mCategoryProductTitle;
        TextView mCategorynew_price;
        ImageView mCategoryProductImage;
        TextView discount;

        TextView points_count;
        LinearLayout points_win;

        /**
         * Looks up the card's views once per inflated layout and makes the whole card clickable.
         */
        public CategoryProductCardView(View itemView) {

            super(itemView);

            mCategoryProductImage = itemView.findViewById(R.id.kategorite_product_image);
            mCategoryProductTitle = itemView.findViewById(R.id.kategorite_product_title);
            mCategorynew_price = itemView.findViewById(R.id.new_price);
            mCategoryold_price = itemView.findViewById(R.id.old_price);
            points_win = itemView.findViewById(R.id.points_win);
            points_count = itemView.findViewById(R.id.points_count);
            discount = itemView.findViewById(R.id.discount);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Indexes filteredProducts, the list being displayed, so the product reported is the
            // tapped card's product even while a name filter is active.
            ProductCategoriesModel categoriesModel = filteredProducts.get(position);
            mListener.OnClick(categoriesModel);
        }
    }

    /**
     * Receives the tapped product model.
     */
    public interface SubCategoryRVOnClickListener {
        void OnClick(ProductCategoriesModel product);
    }
}
