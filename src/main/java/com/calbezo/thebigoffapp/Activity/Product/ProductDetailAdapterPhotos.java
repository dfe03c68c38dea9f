/*
 * Pages product images in a ViewPager. Each page inflates a zoomable image view and loads the
 * image string with Glide, showing a placeholder until it arrives. A tap on a page opens
 * ProductImageFullScreen with the whole image list and the tapped index. Each page is keyed by its
 * own view, so isViewFromObject is an identity check and destroyItem only removes that view from
 * the pager.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jsibbold.zoomage.ZoomageView;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class ProductDetailAdapterPhotos extends PagerAdapter {
    private ArrayList<String> productImages;
    private Context mContext;
    /**
     * Overwritten by each instantiateItem, so it refers only to the most recently created page;
     * each click listener is attached right after assignment, so it belongs to its own page.
     */
    private ZoomageView productImage;

    public ProductDetailAdapterPhotos(ArrayList<String> productImages, Context mContext) {
        this.productImages = productImages;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return productImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String img = productImages.get(position);
        View view = layoutInflater.inflate(R.layout.product_photo, null);
        productImage = (ZoomageView) view.findViewById(R.id.product_item);
        Glide.with(mContext).load(img).apply(new RequestOptions().placeholder(R.drawable.no_loading_photo)).into(productImage);
        ((ViewPager) container).addView(view, 0);
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductImageFullScreen.class);
                intent.putExtra("urlImages", productImages);
                intent.putExtra("position", position);
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and mContext may be any Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View)object);
    }
}
