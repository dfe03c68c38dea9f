/*
 * Supplies ViewPager pages for a list of brands, one Glide-loaded rounded image per brand. Tapping
 * a page shows the brand name in a toast and opens BusinessProfile with its supplier ID. The list
 * is held by reference and changed through addAll and removeAll, which do not notify the pager.
 * The caller must call notifyDataSetChanged, and getItemPosition then makes the pager rebuild
 * every page.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class BrandsSliderAdapter extends PagerAdapter {

    private ArrayList<BrandModel> mBrands;
    private Context mContext;
    private ImageView brandImage;
    private int priority;
    private RequestOptions requestOptions ;




    public BrandsSliderAdapter(ArrayList<BrandModel> brands, Context context, int priority){
        mBrands = brands;
        mContext = context;
        this.priority = priority;

        requestOptions = new RequestOptions();
    }

    @Override
    public int getCount() {
        return mBrands.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final BrandModel brand = mBrands.get(position);

        // RoundedCorners takes its radius in pixels, so the corners are 18px whatever the screen
        // density.
        requestOptions = requestOptions.transform(new RoundedCorners(18));

        View view = layoutInflater.inflate(R.layout.slider_item,null);
        brandImage = view.findViewById(R.id.firstSliderImageview);

        Glide
                .with(mContext)
                .load(brand.getPicture())
                .apply(requestOptions)
                .into(brandImage);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, brand.getName(), Toast.LENGTH_SHORT).show();
                Intent BrandsProfile = new Intent(mContext, BusinessProfile.class);
                BrandsProfile.putExtra("SupplierID", brand.getSupplierID());
                mContext.startActivity(BrandsProfile);
            }
        });
        ViewPager vp = (ViewPager) container;
        // The view must be added to the container here; ViewPager does not add the returned object
        // itself.
        vp.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ViewPager vp = (ViewPager) container;
        vp.removeView((View) object);
    }


    /**
     * Appends in order without notifying, so the list given to the constructor grows.
     */
    public void addAll(ArrayList<BrandModel> inputBrands) {
        for (final BrandModel brand : inputBrands) {
            mBrands.add(brand);
        }

    }

    public void removeAll() {
        mBrands.clear();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells ViewPager that no existing page keeps its place, so after
        // notifyDataSetChanged it destroys all pages and recreates them from the new list
        // contents.
        return POSITION_NONE;
    }
}
