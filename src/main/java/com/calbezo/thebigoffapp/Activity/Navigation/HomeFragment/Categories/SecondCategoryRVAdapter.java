/*
 * Shows a list of second-level categories, each as a name with an icon that Glide loads from the
 * model's icon value, and passes the tapped category to a listener. The adapter keeps the list
 * passed to its constructor as its own field without copying it, so the owner must call a notify
 * method after changing that list. onCreateViewHolder inflates one item, and its holder looks up
 * the three views once. onBindViewHolder fills those views for a position, and the holder's click
 * handler maps its current adapter position back to the same list.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class SecondCategoryRVAdapter extends RecyclerView.Adapter<SecondCategoryRVAdapter.ViewHolder> {

    /**
     * Backing list shared with the caller: its size is the item count, and its indexes are the
     * positions that are bound and clicked.
     */
    private ArrayList<SecondCategoryModel> secondCategoryObjects;
    private Context context;
    /**
     * Must be non-null, since every handled tap calls it.
     */
    private SecondCategoryRVOnCLickListener mListener;

    public SecondCategoryRVAdapter(ArrayList<SecondCategoryModel> secondCategoryObjects,
                                   Context context, SecondCategoryRVOnCLickListener mListener) {
        this.secondCategoryObjects = secondCategoryObjects;
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the second_category_item layout for a single item
        View view = LayoutInflater.from(context).inflate(R.layout.second_category_item, parent, false);
        // the final parameter is false because the RecyclerView itself takes care of
        // attaching the view to the parent
        // return a custom viewHolder with the view created
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // RecyclerView only asks for positions from 0 to getItemCount()-1, which stay valid while
        // the list is changed only together with a notify call.
        SecondCategoryModel currentCategoryObject = secondCategoryObjects.get(position);

        // set the properties of the current second category model
        holder.secondCategoryName.setText(currentCategoryObject.getName());

        // Glide ties the request to the target ImageView, so a new request for a reused holder
        // replaces the earlier one. The listener only toggles the progress bar and returns false,
        // so Glide still sets the drawable itself.
        Glide.with(context)
                .load(currentCategoryObject.getIcon())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // After a failed load the progress bar is left visible in that row.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The bar is hidden only once a drawable is ready. Returning false lets
                        // Glide still put the drawable into the ImageView.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.secondCategoryImage);
    }

    @Override
    public int getItemCount() {
        return secondCategoryObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView secondCategoryName;
        public ImageView secondCategoryImage;
        public ProgressBar progressBar;

        /**
         * Views are looked up once per inflated item and reused for every position the holder is
         * later bound to; the whole item view is the click area.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            secondCategoryName = itemView.findViewById(R.id.second_category_name);
            // this is for image
            secondCategoryImage = itemView.findViewById(R.id.second_category_image);
            progressBar = itemView.findViewById(R.id.progressBarC2);

            // set the onclick listener
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is -1 (NO_POSITION) while a layout update is pending, so such a
            // tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Reads from the same list as onBindViewHolder, so the model reported is the one shown
            // in the tapped row.
            SecondCategoryModel secondCategoryModel = secondCategoryObjects.get(position);
            mListener.OnClick(secondCategoryModel);
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the model rather than a position.
     */
    public interface SecondCategoryRVOnCLickListener {
        void OnClick(SecondCategoryModel categoryModel);
    }
}
