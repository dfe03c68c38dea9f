/*
 * Shows products in a RecyclerView as cards, with a progress row for each null entry, and narrows
 * the list with a case-insensitive name search. Two list references are kept. productModelList is
 * the source that filtering reads and that addAll and removeAll change. filteredProducts is what
 * binding, counting and clicks read. Both start as the same list, and publishing a filter result
 * points both at the new list. Each card shows price, discount, bonus points and a promo-code
 * badge, loads its photo through Glide with a spinner until the load ends, and passes taps to the
 * listener given to the constructor.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class HomeRVProductAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Callback for a tapped card; it receives the product at the tapped position of the displayed
     * list.
     */
    public interface HomeRVAdapterOnClickLister {
        void OnClick(ProductHome.ProductHomeBasics productModel);
    }

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; any type other
     * than PRODUCT_ITEM gets the loading row.
     */
    private static int PRODUCT_ITEM = 1;
    private static int LOADING_VIEW = 2;

    private List<ProductHome.ProductHomeBasics> productModelList;
    private Context mContext;
    private List<ProductHome.ProductHomeBasics> filteredProducts;

    private HomeRVAdapterOnClickLister onProductClickListener;

    public HomeRVProductAdapter(Context context,
                                List<ProductHome.ProductHomeBasics> productModelList,
                                HomeRVAdapterOnClickLister onProductClickListener) {

        mContext = context;
        this.productModelList = productModelList;
        // Both fields start as the same list object, so items added through addAll appear in the
        // displayed list until a filter result replaces it.
        this.filteredProducts = productModelList;
        this.onProductClickListener = onProductClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == PRODUCT_ITEM) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
            viewHolder = new ProductCardView(v1);
        } else {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_more_products, parent, false);
            viewHolder = new ProgressViewHolder(v2);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The holder type follows getItemViewType, so a product card always has a non-null product
        // at this position.
        if (holder instanceof ProductCardView) {

            ProductHome.ProductHomeBasics product = filteredProducts.get(position);

            // A zero percentage shows only the real price. A positive one shows the discounted
            // price, the struck-through real price and a badge whose value is cut to an int, so
            // 25.7 reads "- 25%".
            if (product.getPercentage() == 0) {
                ((ProductCardView) holder).discount.setVisibility(View.GONE);
                ((ProductCardView) holder).price.setText(StringsFormat.formatStringPrice(product.getRealPrice(), 2) + "€");
                ((ProductCardView) holder).oldPrice.setVisibility(View.GONE);
            } else if (product.getPercentage() > 0) {
                ((ProductCardView) holder).discount.setText("- " + (int) product.getPercentage() + "%");
                ((ProductCardView) holder).discount.setVisibility(View.VISIBLE);
                ((ProductCardView) holder).price.setText(StringsFormat.formatStringPrice(product.getPriceWithDiscount(), 2) + "€");
                ((ProductCardView) holder).oldPrice.setVisibility(View.VISIBLE);
                ((ProductCardView) holder).oldPrice.setText(StringsFormat.formatStringPrice(product.getRealPrice(), 2) + "€");
            }

            // The bonus row shows only for a positive count, so 50 becomes "+50"; visibility is
            // set in both branches because holders are recycled.
            if (product.getExtraPoints() > 0) {
                ((ProductCardView) holder).points_win.setVisibility(View.VISIBLE);
                ((ProductCardView) holder).points_count.setText("+" + product.getExtraPoints());
            } else {
                ((ProductCardView) holder).points_win.setVisibility(View.GONE);
            }

            ((ProductCardView) holder).promotional_code_image.setVisibility(product.isHasPromotionalCode() ? View.VISIBLE : View.GONE);

            ((ProductCardView) holder).progressBar.setVisibility(View.VISIBLE);
            // Only the exact empty string skips the network load; the spinner is shown first and
            // hidden by either listener callback.
            if(!"".equals(product.getImage())) {
                try {
                    Glide
                            .with(mContext)
                            .load(product.getImage())
                            .apply(new RequestOptions().placeholder(R.drawable.no_loading_photo))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    ((ProductCardView) holder).progressBar.setVisibility(View.GONE);
                                    // Returning false lets Glide go on to update the target
                                    // itself, so its own placeholder and failure handling still
                                    // apply.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ((ProductCardView) holder).progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            }).into(((ProductCardView) holder).productPhoto);
                } catch (Exception e) {
                    // An exception thrown while building the request is shown to the user as a
                    // toast with its message.
                    ToastUtils.makeToast(mContext, e.getMessage());
                }
            } else {
                ((ProductCardView) holder).progressBar.setVisibility(View.GONE);
                // Without an image URL a local no-products drawable is shown and the spinner is
                // hidden at once.
                Glide.with(mContext)
                        .load(R.drawable.ic_no_products)
                        .into(((ProductCardView) holder).productPhoto);
            }

            ((ProductCardView) holder).productTitle.setText(product.getProductName());
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the displayed list marks a loading row, for example a null appended
        // after the last loaded page.
        return (filteredProducts.get(position) != null) ? PRODUCT_ITEM : LOADING_VIEW;
    }

    @Override
    public int getItemCount() {
        return filteredProducts.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a substring test on the product name that ignores case: "shoe"
                // matches "Running SHOES" through the lower-case comparison, and an empty query
                // matches every name.
                String charString = constraint.toString();
                List<ProductHome.ProductHomeBasics> resultList;
                if (charString == null) {
                    resultList = productModelList;
                } else {
                    List<ProductHome.ProductHomeBasics> filteredList = new ArrayList<>();
                    for (ProductHome.ProductHomeBasics product : productModelList) {
                        if ((product.getProductName().toLowerCase().contains(charString.toLowerCase()))
                                || (product.getProductName().toUpperCase().contains(charString.toUpperCase()))) {
                            filteredList.add(product);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults results = new FilterResults();
                results.values = resultList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. Both references are set to the result, so the next search
                // looks within this result, and the whole list is redrawn.
                filteredProducts = (ArrayList<ProductHome.ProductHomeBasics>)results.values;
                productModelList = (ArrayList<ProductHome.ProductHomeBasics>)results.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holder for one product card; it looks up its views once and handles taps on the whole card.
     */
    public class ProductCardView extends RecyclerView.ViewHolder implements View.OnClickListener {

        ProgressBar progressBar;
        ImageView productPhoto;
        TextView productTitle;
        ImageView liked;
        TextView discount;
        TextView oldPrice;
        TextView price;
        LinearLayout points_win;
        TextView points_count;
        FrameLayout likedHolder;
        RelativeLayout priceHolder;
        ImageView promotional_code_image;

        public ProductCardView(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            this.productPhoto = (ImageView) itemView.findViewById(R.id.product_photo);
            this.productTitle = (TextView) itemView.findViewById(R.id.product_title);
            this.liked = (ImageView) itemView.findViewById(R.id.like);
            this.discount = (TextView) itemView.findViewById(R.id.discount);
            this.oldPrice = (TextView) itemView.findViewById(R.id.old_price);
            this.price = (TextView) itemView.findViewById(R.id.price);
            this.points_win = (LinearLayout) itemView.findViewById(R.id.points_win);
            this.points_count = (TextView) itemView.findViewById(R.id.points_count);
            this.likedHolder = (FrameLayout) itemView.findViewById(R.id.likedHolder);
            // The strike-through flag is set once per holder, so every bind that shows the old
            // price shows it crossed out.
            this.oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.priceHolder = (RelativeLayout) itemView.findViewById(R.id.product_price_holder);
            this.promotional_code_image = (ImageView) itemView.findViewById(R.id.promotional_code_image);
            // The like control is always hidden in this list.
            this.likedHolder.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the item is being removed or the adapter is between
            // updates, and the tap is then ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Indexing filteredProducts keeps the tapped position in line with what is on screen
            // after a search.
            ProductHome.ProductHomeBasics product = filteredProducts.get(position);
            onProductClickListener.OnClick(product);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Appends to the source list without notifying the adapter, so the caller must refresh the
     * view afterwards.
     */
    public void addAll(List<ProductHome.ProductHomeBasics> productsList) {
        for (ProductHome.ProductHomeBasics item : productsList) {
            productModelList.add(item);
        }
    }

    /**
     * Empties the source list in place, which is also the displayed list while both references
     * point to the same object; no refresh is triggered here.
     */
    public void removeAll() {
        productModelList.clear();
    }
}
