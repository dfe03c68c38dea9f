/*
 * Shows one supplier's products as small horizontal cards, at most four of them, each with its
 * name, photo, price and bonus points. A discounted product also shows its old price struck
 * through. Tapping a card fetches the full product by ID from the server and, on a 200 response
 * with a body, opens ProductDetails with it. The API client and prefs are created in
 * onCreateViewHolder, so they exist before any card is bound or tapped.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.NewProducts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewProductHorizontalAdapter extends RecyclerView.Adapter<NewProductHorizontalAdapter.ViewHolder>
{

    /**
     * The initial empty list is replaced by the constructor argument, so the adapter works on the
     * caller's list and addAll changes that list too.
     */
    private List<ProductHome.ProductHomeBasics> products=new ArrayList<>();
    private Context context;
    private ApiEndpoints apiEndpoints;
    /**
     * Holds the most recent product lookup; each tap replaces it.
     */
    private Call<ProductHome> callProduct;
    private SharedPrefs sharedPrefs;

    private NewProductHorizontalAdapterOnClickLister onProductClickListener;

    public NewProductHorizontalAdapter(Context context, List<ProductHome.ProductHomeBasics> products,NewProductHorizontalAdapterOnClickLister onProductClickListener) {
        this.context = context;
        this.products = products;
        this.onProductClickListener = onProductClickListener;

    }
    /**
     * Constructor used by NewProductsAdapterBIG; the click listener stays null here.
     */
    public NewProductHorizontalAdapter(List<ProductHome.ProductHomeBasics> products, Context context) {
        this.context = context;
        this.products = products;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_product_item, parent, false);
        // Runs for every new view holder, each time replacing the same fields with a freshly
        // created client and prefs.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ProductHome.ProductHomeBasics productHome = products.get(position);


        try {
            // A percentage of 0 shows only the real price. A positive one shows the real price as
            // the struck-through old price and the discounted price as the current one. A negative
            // value matches neither branch, so the price views keep what a recycled card showed
            // before.
            if(productHome.getPercentage() == 0){
                holder.old_price.setVisibility(View.GONE);
                holder.price.setText(StringsFormat.formatStringPrice(productHome.getRealPrice(), 2)+"€");
            }
            else if (productHome.getPercentage() > 0){
                holder.old_price.setVisibility(View.VISIBLE);
                holder.old_price.setText(StringsFormat.formatStringPrice(productHome.getRealPrice(), 2)+"€");
                holder.price.setText(StringsFormat.formatStringPrice(productHome.getPriceWithDiscount(), 2)+"€");
            }
            // A bonus badge such as "+20" appears only for positive extra points; otherwise it is
            // hidden.
            if (productHome.getExtraPoints() > 0){
                holder.points_win.setVisibility(View.VISIBLE);
                holder.points_count.setText("+" + productHome.getExtraPoints());
            }
            else{
                holder.points_win.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            // An exception in the price or points setup is shown as a toast, and binding goes on
            // with the name and photo.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        holder.name.setText(productHome.getProductName());
        Glide.with(context).load(productHome.getPhoto()).into(holder.img);

        // The numeric product ID is turned into a String because the lookup endpoint takes it as
        // text.
        holder.product_item1.setOnClickListener(v -> getProductHomeByID(productHome.getProductID()+""));

    }

    /**
     * Appends into the list shared with the caller and redraws every card.
     */
    public void addAll(List<ProductHome.ProductHomeBasics> newData) {
        products.addAll(newData);
        notifyDataSetChanged();

    }
    @Override
    public int getItemCount() {
        // Caps the display at four cards. With 7 products, 4 cards are shown and positions 4 to 6
        // are never bound.
        if (products.size()>4){
            return 4;
        }

        return products.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        CardView cardView;
        ImageView img;
        TextView name,price,points_count,old_price;

        LinearLayout points_win;
       LinearLayout product_item1;

        public ViewHolder(View itemView) {
            super(itemView);
            product_item1 = itemView.findViewById(R.id.product_item1);
            img = itemView.findViewById(R.id.img);
            price = itemView.findViewById(R.id.price);
            name = itemView.findViewById(R.id.name);
            points_win = itemView.findViewById(R.id.points_win);
            points_count = itemView.findViewById(R.id.points_count);
            old_price = itemView.findViewById(R.id.old_price);

            // ORs the strike-through flag into the existing paint flags so the other text styling
            // is kept.
            old_price.setPaintFlags(old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }


    public interface NewProductHorizontalAdapterOnClickLister {
        void onClick(ProductHome.ProductHomeBasics product);
    }

    /**
     * Sends the bearer token and the product ID. Only a successful 200 response with a body opens
     * the details screen, passing "default" as the source and the product as the item.
     */
    private void getProductHomeByID(String productHomeID){
        callProduct = apiEndpoints.getHomeProductByID("application/json",
                "bearer " + sharedPrefs.getUserToken(),
                productHomeID);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                if(response.isSuccessful() && response.code()==200 && response.body()!=null){
                    Intent intent = new Intent(context, ProductDetails.class);
                    intent.putExtra("from", "default");
                    intent.putExtra("Item", response.body());
                    // The new-task flag lets startActivity work even when the stored context is
                    // not an Activity.
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            // A failed lookup is dropped: nothing opens and nothing is shown.
            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {

            }
        });
    }
}
