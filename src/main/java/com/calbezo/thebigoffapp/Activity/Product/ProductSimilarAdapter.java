/*
 * Displays up to ten similar products as cards with name, image and price, striking through the
 * original price when a discount applies. Items come from the constructor list or from addAll. A
 * tap looks up the item at the holder's current adapter position and passes it to the
 * SimilarProductOnClickLister the caller supplied. ProductSimilar is the Gson-mapped model for
 * each entry.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ProductSimilarAdapter extends RecyclerView.Adapter<ProductSimilarAdapter.ViewHolder> {

    private List<ProductSimilar> productSimilars = new ArrayList<>();
    private Context context;
    private SimilarProductOnClickLister onProductSimilarClickListener;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    private Call<ProductHome> callProduct;

    /**
     * The list is stored by reference, so addAll appends to the list the caller passed in.
     */
    public ProductSimilarAdapter(Context context, List<ProductSimilar> productSimilars, SimilarProductOnClickLister onProductSimilarClickListener) {
        this.context = context;
        this.productSimilars = productSimilars;
        this.onProductSimilarClickListener = onProductSimilarClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_product_item, parent, false);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(context);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ProductSimilar productHome = productSimilars.get(position);
        try {
            // Percentage picks the layout: 0 shows only the real price, and a positive value shows
            // the struck-through real price beside the discounted price. A negative value matches
            // neither branch, so old_price keeps whatever state the recycled holder last had.
            if (productHome.getPercentage() == 0){
                holder.old_price.setVisibility(View.GONE);
                holder.price.setText(StringsFormat.formatStringPrice(productHome.getRealPrice(), 2) + "€");
            }
            else if (productHome.getPercentage() > 0) {
                holder.old_price.setVisibility(View.VISIBLE);
                holder.old_price.setText(StringsFormat.formatStringPrice(productHome.getRealPrice(), 2) + "€");
                holder.price.setText(StringsFormat.formatStringPrice(productHome.getPriceWithDiscount(), 2) + "€");
            }
        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        holder.name.setText(productHome.getProductName());
        Glide.with(context).load(productHome.getImage()).into(holder.img);
    }

    /**
     * Appends the items and redraws the whole list; the number of displayed rows still stops at
     * ten.
     */
    public void addAll(List<ProductSimilar> offers) {
        this.productSimilars.addAll(offers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at ten; with 14 items, positions 0 to 9 are bound and the rest are
        // never shown.
        if (productSimilars.size() > 10) {
            return 10;
        } else {
            return productSimilars.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView img;
        TextView price, name, old_price;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            price = itemView.findViewById(R.id.price);
            name = itemView.findViewById(R.id.name);
            old_price = itemView.findViewById(R.id.old_price);
            // Strike-through is set once when the holder is created, so every reuse of old_price
            // keeps the crossed-out style.
            old_price.setPaintFlags(old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A holder being removed or not yet laid out reports NO_POSITION; returning early
            // avoids indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ProductSimilar similar = productSimilars.get(position);
            onProductSimilarClickListener.onClick(similar);
        }
    }

    /**
     * Implemented by the caller to receive the tapped item.
     */
    public interface SimilarProductOnClickLister{
        void onClick(ProductSimilar productHome);
    }

    /**
     * Gson model for one similar product; each field maps to the JSON key in its annotation, with
     * Image read from the "Photo" key.
     */
    public static class ProductSimilar{

        public ProductSimilar(int productID, String productName, String slug, double realPrice, double percentage, double priceWithDiscount, String image) {
            ProductID = productID;
            ProductName = productName;
            Slug = slug;
            RealPrice = realPrice;
            Percentage = percentage;
            PriceWithDiscount = priceWithDiscount;
            Image = image;
        }

        @SerializedName("ProductID")
        @Expose
        private int ProductID;
        @SerializedName("ProductName")
        @Expose
        private String ProductName;
        @SerializedName("Slug")
        @Expose
        private String Slug;
        @SerializedName("RealPrice")
        @Expose
        private double RealPrice;
        /**
         * The discount percentage only chooses which prices are shown; PriceWithDiscount arrives
         * already computed and is not derived from RealPrice here.
         */
        @SerializedName("Percentage")
        @Expose
        private double Percentage;
        @SerializedName("PriceWithDiscount")
        @Expose
        private double PriceWithDiscount;
        @SerializedName("Photo")
        @Expose
        private String Image;

        public int getProductID() {
            return ProductID;
        }

        public void setProductID(int productID) {
            ProductID = productID;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getSlug() {
            return Slug;
        }

        public void setSlug(String slug) {
            Slug = slug;
        }

        public double getRealPrice() {
            return RealPrice;
        }

        public void setRealPrice(double realPrice) {
            RealPrice = realPrice;
        }

        public double getPercentage() {
            return Percentage;
        }

        public void setPercentage(double percentage) {
            Percentage = percentage;
        }

        public double getPriceWithDiscount() {
            return PriceWithDiscount;
        }

        public void setPriceWithDiscount(double priceWithDiscount) {
            PriceWithDiscount = priceWithDiscount;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }
    }
}
