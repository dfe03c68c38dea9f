/*
 * Supplies the onboarding pages to a ViewPager from three parallel arrays of image, heading and
 * description, indexed by page position. Each page view is inflated on demand, filled, added to
 * the container and then used itself as the page key. That is why the identity check and the
 * removal both work on the same object.
 */
package com.calbezo.thebigoffapp.Activity.OnboardingScreen;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

public class OnboardingSlider extends PagerAdapter {


        private Context context;
        private LayoutInflater layoutInflater;

        public OnboardingSlider(Context context) {
            this.context = context;
        }

        /**
         * The page count comes from this array, so the heading and description arrays need at
         * least as many entries, or binding a later page throws ArrayIndexOutOfBoundsException.
         */
        private int[] slider_images = {

                R.drawable.ic_slider_onboarding_1,
                R.drawable.ic_slider_onboarding_2,
                R.drawable.ic_slider_onboarding_3
        };

        private String[] slider_headings = {

                "Blerjet Online",
                "Njoftimet",
                "Kartela"
        };

        private String[] slider_descriptions = {

                "Blerjet online tashmë janë shumë të lehta me aplikacionin Calbezo.",
                "Mos e humbni asnjë njoftim për zbritje, oferta, dhurata tash është e lehtë sepse ne do ju informojmë për çdo gjë.",
                "Për çdo blerje në platformën tonë fitoni pikë të cilat mund t'i përdorni për zbritje në produkte. Pikët e grumbullara mund t'i gjeni në kartelën dixhitale tuaj."
        };

        @Override
        public int getCount() {

            return slider_images.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {

            // The key returned by instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching so the view can be added explicitly below, as
            // PagerAdapter expects from instantiateItem.
            View view = layoutInflater.inflate(R.layout.onboard_slide_layout, container, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView description = (TextView) view.findViewById(R.id.description);

            imageView.setImageResource(slider_images[position]);
            title.setText(slider_headings[position]);
            description.setText(slider_descriptions[position]);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            // The cast requires the root of the slide layout to be a RelativeLayout; any other
            // root type would throw ClassCastException here.
            container.removeView((RelativeLayout) object);
        }
}
