/*
 * A ViewPager adapter with one page per image URL in the given list. Each page is inflated from a
 * layout, and Glide loads its URL with rounded corners before the page is added to the pager.
 * destroyItem takes the page back out. The list is held by reference, so removeAll empties the
 * caller's list as well.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class FoodProductDetailsPhotosSliderAdapter extends PagerAdapter {

    private ArrayList<String> images = new ArrayList<>();
    private Context mcontext;
    private ImageView photoItem;
    private RequestOptions requestOptions;

    public FoodProductDetailsPhotosSliderAdapter(ArrayList<String> images, Context mcontext) {
        this.images = images;
        this.mcontext = mcontext;
        requestOptions = new RequestOptions();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The corner radius is 18 pixels. The options are kept in a field and reused for every
        // page.
        requestOptions = requestOptions.transform(new RoundedCorners(18));
        // With a null root, the layout params of the item's root element are not applied; the
        // pager lays the page out itself.
        View view = layoutInflater.inflate(R.layout.foodproductphotoitem,null);
        photoItem  = view.findViewById(R.id.productfoodimg);

        Glide.with(mcontext).load(images.get(position)).apply(requestOptions).into(photoItem);

        ((ViewPager) container).addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        ((ViewPager) container).removeView((View) object);

    }

    public void removeAll(){

        // The pager is not notified here, so it goes on using the old count until
        // notifyDataSetChanged is called.
        images.clear();

    }

}
