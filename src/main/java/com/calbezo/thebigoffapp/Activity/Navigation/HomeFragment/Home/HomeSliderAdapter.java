/*
 * Feeds a ViewPager with one image page per slider entry and loads each image through Glide with
 * rounded corners. instantiateItem builds each page on demand, adds it to the pager and returns
 * the view itself as its key; isViewFromObject compares that key and destroyItem removes it.
 * Tapping a page opens a business profile screen chosen by the entry's type, but only when a
 * network connection is available.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home;

import android.content.Context;
import android.content.Intent;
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
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessFoodProfile;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.R;

import java.util.List;

public class HomeSliderAdapter extends PagerAdapter {

    private List<HomeSliderModel> homeSliders;
    private Context context;
    /**
     * Holds only the image view of the page built most recently; each instantiateItem call
     * overwrites it.
     */
    private ImageView sliderImage;
    private RequestOptions requestOptions;

    public HomeSliderAdapter(List<HomeSliderModel> homeSliders, Context context) {
        this.homeSliders = homeSliders;
        this.context = context;
        this.requestOptions = new RequestOptions();
    }

    @Override
    public int getCount() {
        return homeSliders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The 15-pixel rounded-corner transform is applied to the shared options each time a page
        // is built.
        this.requestOptions = requestOptions.transform(new RoundedCorners(15));
        // Inflated without a parent because the view is added to the pager by hand below.
        View view = inflater.inflate(R.layout.home_item_slider, null);
        sliderImage = (ImageView) view.findViewById(R.id.home_slider_image);

        final HomeSliderModel item = homeSliders.get(position);
        String imageUrl = item.getSliderImage();
        Glide.with(context).load(imageUrl).apply(requestOptions).into(sliderImage);

        ViewPager viewPager = (ViewPager) container;
        // Added at child index 0; the same view is returned as the page key.
        viewPager.addView(view, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(context)) {
                    // Type 1 opens the food profile with no extras, and type 0 opens the general
                    // profile with the supplier ID under "SupplierID". Any other type does
                    // nothing, and so does a tap without a connection.
                    if(item.getType() == 1) {
                        Intent intent = new Intent(context, BusinessFoodProfile.class);
                        context.startActivity(intent);
                    }
                    else if (item.getType() == 0) {
                        Intent intent = new Intent(context, BusinessProfile.class);
                        intent.putExtra("SupplierID", item.getSupplierID());
                        context.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        viewPager.removeView((View) object);
    }

    /**
     * Clears the list in place without notifyDataSetChanged, so the caller must refresh the pager.
     */
    public void removeAll() {
        homeSliders.clear();
    }
}
