/*
 * Pages a list of image URLs through a ViewPager, one zoomable image per page. For each requested
 * position, instantiateItem inflates the product_photo layout and has Glide load the URL with a
 * placeholder. An empty URL string gets the no-products drawable instead. The page is then added
 * to the container. destroyItem removes the page again, and isViewFromObject matches a page by
 * reference, since the page view itself is the key that instantiateItem returns.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jsibbold.zoomage.ZoomageView;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class ProductDetailAdapterPhotosFullScreen extends PagerAdapter {

    /**
     * Holds the image view of the most recently instantiated page; each instantiateItem call
     * overwrites it.
     */
    ZoomageView productImage;
    private ArrayList<String> productImages;
    private Context mContext;

    public ProductDetailAdapterPhotosFullScreen(ArrayList<String> productImages, Context mContext) {
        this.productImages = productImages;
        this.mContext=mContext;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed to the constructor, so that list has to be
        // non-null before the pager asks for pages.
        return productImages.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final String imageUrl = productImages.get(position);
        final View view = inflater.inflate(R.layout.product_photo, null);

        productImage=view.findViewById(R.id.product_item);

        // Only a non-empty URL is loaded from the network, with the placeholder shown until it
        // arrives.
        if(!imageUrl.isEmpty())
        {
            try {
                Glide.with(mContext)
                        .load(imageUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.no_loading_photo))
                        .into(productImage);
            }catch (Exception ex)
            {
                Log.d("ErrorPhoto", ex.getMessage());
            }
        }
        else
        {
            Glide.with(mContext).load(R.drawable.ic_no_products).into(productImage);
        }

        ((ViewPager) container).addView(view, 0);
        // Returning the page view itself as the key is what lets isViewFromObject compare by
        // reference and destroyItem cast it back to a View.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }
}
