/*
 * Builds the supplier's product pages for a ViewPager, one BusnissProductsFragment per position,
 * created on demand by FragmentStatePagerAdapter.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Integer> subCategories;
    private int supplierID;

    public ViewPagerFragmentAdapter(FragmentManager fm, ArrayList<Integer> subCategories, int supplierID) {
        super(fm);
        this.subCategories = subCategories;
        this.supplierID = supplierID;
    }
    
    @Override
    public Fragment getItem(int position) {
        BusnissProductsFragment businessProductsFragment;

        // the first page shows all products of the supplier
        if (position == 0){
            businessProductsFragment = BusnissProductsFragment.newInstance(supplierID, true);
        }else {
            // Every position after the first passes subCategories.get(position) as its subcategory
            // filter; the value at index 0 is never read but still counts toward getCount.
            businessProductsFragment = BusnissProductsFragment.newInstance(supplierID, subCategories.get(position));
        }
        return  businessProductsFragment;
    }

    @Override
    public int getCount() {
        // An empty list gives no pages at all, not even the all-products page.
        return subCategories.size();
    }

}
