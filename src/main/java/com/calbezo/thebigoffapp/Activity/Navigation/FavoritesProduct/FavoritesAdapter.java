/*
 * Turns a list of favourite products into grid cards and lets the user open or unlike each one.
 * Binding fills a card with either the plain price or a discount badge, new price and
 * struck-through old price, a points badge when extra points exist, the title, and an image loaded
 * through Glide behind a spinner. The list handed to the constructor is kept by reference, so
 * removeAll, addAll and the unlike tap change the caller's list as well. Tapping a card passes its
 * product to the listener's onClick; tapping the like icon removes the row at once, then calls
 * emptyItem if no rows are left and unLike with the product ID.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.FavoritesProduct;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesCardView> {

    private Context context;
    /**
     * Shared with whoever built the adapter; every row count and lookup reads it live, so changes
     * made elsewhere need a notify call before the grid reflects them.
     */
    private List<ProductHome.ProductHomeBasics> productModelList;
    private OnProductFavouriteClick onProductFavouriteClick;

    private ProductHome.ProductHomeBasics productModel;
    private Call<Void> callLike;


    public FavoritesAdapter(Context context, List<ProductHome.ProductHomeBasics> productModelList, OnProductFavouriteClick onProductFavouriteClick) {
        this.context = context;
        this.productModelList = productModelList;
        this.onProductFavouriteClick = onProductFavouriteClick;
    }

    @Override
    public FavoritesCardView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_productitem, parent, false);
        return new FavoritesCardView(view);
    }

    @Override
    public void onBindViewHolder(final FavoritesCardView holder, final int position) {

        // Overwritten on every bind. The listeners below use the holder and its current adapter
        // position, not this field.
        productModel = productModelList.get(position);

        // A percentage of exactly 0 shows only the real price. A negative value matches neither
        // branch, so a recycled card keeps the price views it last showed.
        if(productModel.getPercentage() == 0){
            holder.productDiscount.setVisibility(View.GONE);
            holder.productNewPrice.setText(StringsFormat.formatStringPrice(productModel.getRealPrice(), 2)+"€");
            holder.productOldPrice.setVisibility(View.GONE);
        }
        else if(productModel.getPercentage() > 0 ){
            // The cast drops the fraction, so 25.7 appears as -25%; the discounted price takes the
            // main price slot and the real price moves to the struck-through view.
            holder.productDiscount.setText("-"+(int)productModel.getPercentage() +"%");
            holder.productDiscount.setVisibility(View.VISIBLE);
            holder.productNewPrice.setText(StringsFormat.formatStringPrice(productModel.getPriceWithDiscount(), 2)+"€");
            holder.productOldPrice.setVisibility(View.VISIBLE);
            holder.productOldPrice.setText(StringsFormat.formatStringPrice(productModel.getRealPrice(), 2)+"€");
        }


        // Hiding the badge in the else branch matters because holders are reused; a card that
        // showed +50 would otherwise keep it for a product with no extra points.
        if(productModel.getExtraPoints() > 0){
            holder.points_win.setVisibility(View.VISIBLE);
            holder.points_count.setText("+"+productModel.getExtraPoints());
        }
        else{
            holder.points_win.setVisibility(View.GONE);
        }

        // Both listener methods return false, so Glide goes on to set the result into the view
        // itself; they only hide the spinner once loading ends either way.
        holder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(productModel.getImage()).apply(new RequestOptions().placeholder(R.drawable.no_loading_photo)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.productPhoto);

        holder.productTitle.setText(productModel.getProductName());

        // A new listener replaces the old one on each bind. The row is found at tap time from the
        // holder, and a tap during removal, when the position is NO_POSITION, is ignored.
        holder.like_image.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Removal from the list must come before the notify calls, since the adapter reports
            // its count from this list.
            ProductHome.ProductHomeBasics removedProduct = productModelList.remove(currentPosition);
            notifyItemRemoved(currentPosition);
            // Later rows move up by one and are rebound; the listeners read the holder's current
            // adapter position.
            notifyItemRangeChanged(currentPosition, productModelList.size());
            // emptyItem runs before unLike, so the empty state appears even while the server
            // request is still pending.
            if( productModelList.isEmpty()){
                onProductFavouriteClick.emptyItem();
            }
            onProductFavouriteClick.unLike(removedProduct.getProductID());

        });

    }

    /**
     * Neither removeAll nor addAll notifies the RecyclerView; the caller must call
     * notifyDataSetChanged afterwards, as the fragment does.
     */
    public void removeAll()
    {
        productModelList.clear();
    }

    /**
     * Items are appended in order with no check for duplicates; a null list throws
     * NullPointerException in the loop.
     */
    public void addAll(List<ProductHome.ProductHomeBasics> items)
    {
        for(ProductHome.ProductHomeBasics item : items)
            this.productModelList.add(item);

    }

    private void likeOrUnlike(int productID, int type){
        if(CheckNetwork.isInternetAvailable(context)){
            callLike = HomeFragment.apiEndpoints.likeOrUnlikeProduct("application/json",String.valueOf(SharedPrefs.getSharedPrefs(context)), productID);
            callLike.clone().enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if(response.isSuccessful()){

                        Toast.makeText(context, "Produkti eshte fshire nga lista", Toast.LENGTH_SHORT ).show();

                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.i("ONFAILURE", String.valueOf(t.getMessage()));
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return productModelList.size();
    }


    /**
     * Looks up all child views once per inflated card so binding only sets values.
     */
    public class FavoritesCardView extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout productItem;
        ImageView productPhoto;
        TextView productTitle;
        TextView productDiscount;
        TextView productOldPrice;
        TextView productNewPrice;
        ImageView productLiked;
        FrameLayout productLikeHolder;
        ImageView like_image;
        ProgressBar progressBar;
        LinearLayout points_win;
        TextView points_count;

        public FavoritesCardView(View itemView) {
            super(itemView);

            productItem =itemView.findViewById(R.id.product_item1);
            productPhoto =itemView.findViewById(R.id.product_photo);
            productTitle=itemView.findViewById(R.id.product_title);
            productDiscount=itemView.findViewById(R.id.discount);
            productOldPrice=itemView.findViewById(R.id.old_price);
            // The OR keeps the view's existing paint flags and adds strike-through once, since the
            // holder is reused for every later bind.
            productOldPrice.setPaintFlags(productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            productNewPrice=itemView.findViewById(R.id.price);
            productLiked=itemView.findViewById(R.id.like);
            like_image = itemView.findViewById(R.id.like_image);
            progressBar = itemView.findViewById(R.id.progressBar);
            points_win = itemView.findViewById(R.id.points_win);
            points_count = itemView.findViewById(R.id.points_count);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Position is taken at click time rather than bind time, so a tap after earlier rows
            // were removed still reaches the right product.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            ProductHome.ProductHomeBasics currentProduct = productModelList.get(position);
            onProductFavouriteClick.onClick(currentProduct);


        }
    }

    /**
     * Callbacks the owner implements: onClick for opening a product, unLike after a row is removed
     * locally, emptyItem when the last row goes.
     */
    public interface  OnProductFavouriteClick{
        void onClick(ProductHome.ProductHomeBasics product);
        void unLike(int productID);
        void emptyItem();
    }
}
