/*
 * Binds category models to grid cards and tracks which are liked, keeping a counter of how many
 * more likes are needed to reach three. The constructor seeds the counter and the static liked-id
 * list from the models' Like flags. Each card tap flips one model's Like, updates the list and the
 * counter, and rewrites the hint and the save button of ChoosePreferences through its static
 * fields, so that activity's views must exist before the adapter is built.
 */
package com.calbezo.thebigoffapp.Activity.Preferences;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class PreferencesAdapter extends RecyclerView.Adapter<PreferencesAdapter.PreferencesCardView> {

    //Variables
    private Context context;
    private List<PreferencesModel> preferencesList;
    /**
     * Always equals 3 minus the number of liked categories; zero or below means the minimum is
     * met.
     */
    private int count = 3;

    private RequestBuilder<ImageView> requestBuilder;

    /**
     * Static and replaced by each new adapter, so it reflects only the most recently built list.
     */
    public static ArrayList<Integer> savePreferences = new ArrayList<>();

    public PreferencesAdapter(Context context, List<PreferencesModel> preferencesList) {
        this.context = context;
        this.preferencesList = preferencesList;

            savePreferences = new ArrayList<>();
            for(int i = 0; i < preferencesList.size(); i++){

                if(preferencesList.get(i).getLike()){

                    savePreferences.add(preferencesList.get(i).getCategoryPrimaryId());
                }
            }

            // Both branches set count to 3 minus the liked total, e.g. 5 liked gives -2 and 1
            // liked gives 2.
            if(savePreferences.size() >= 3){

                String slider =  this.context.getString(R.string.vazhdo_2).toLowerCase();
                // Lowercases the resource text, then capitalizes only its first letter.
                ChoosePreferences.minimum_preferenca.setText(slider.substring(0,1).toUpperCase() + slider.substring(1).toLowerCase());
                ChoosePreferences.btnsavePreferences.setEnabled(true);
                count = 0 - (savePreferences.size() - 3);
            }
            else{
                count = 3 - savePreferences.size();
                String which1 = this.context.getString(R.string.zgjedhn_kategori_se_paku);
                // The count is padded with spaces between the two resource strings, e.g. 2 becomes
                // " 2 ".
                String which2 = " " + count + " ";
                String which3 = this.context.getString(R.string.zgjedhni_kategori_preferenca);

                ChoosePreferences.minimum_preferenca.setText(which1 + which2 + which3);
                ChoosePreferences.btnsavePreferences.setEnabled(false);
            }

    }


    @NonNull
    @Override
    public PreferencesCardView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_preferences_item, parent, false);
        return new PreferencesCardView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PreferencesCardView holder, int position) {

        final PreferencesModel preferencesModel = preferencesList.get(position);

        // Glide loads the model's Icon value into the card image.
        Glide.with(context).load(preferencesModel.getIcon())
                .into(holder.preferencesPhoto);

        holder.preferencesTitle.setText(String.valueOf(preferencesModel.getName()));
        holder.businessNumbers.setText(String.valueOf(preferencesModel.getCounti()) +" " + context.getString(R.string.biznese));

        // The RelativeLayout named checkBox is the visible selection mark, and its visibility is
        // what the click handler reads as the current state.
        if (preferencesModel.getLike()) {

            holder.checkBox.setVisibility(View.VISIBLE);

        } else {

            holder.checkBox.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(v -> {

            if (holder.checkBox.getVisibility() == View.VISIBLE) {

                preferencesList.get(position).setLike(false);
                // indexOf returns an int, so this is a remove by index, taking out the first entry
                // with this category id.
                savePreferences.remove(savePreferences.indexOf(preferencesList.get(position).getCategoryPrimaryId()));

                Log.i("Size", String.valueOf(savePreferences.size()));

                // Unliking raises the remaining count, e.g. from 0 back to 1, which disables
                // saving again.
                count++;

                if(count <= 0 ){

                    String slider =  this.context.getString(R.string.vazhdo_2).toLowerCase();
                    ChoosePreferences.minimum_preferenca.setText(slider.substring(0,1).toUpperCase() + slider.substring(1).toLowerCase());
                    ChoosePreferences.btnsavePreferences.setEnabled(true);
                }
                else{
                    String which1 = this.context.getString(R.string.zgjedhn_kategori_se_paku);
                    String which2 = " " + count + " ";
                    String which3 = this.context.getString(R.string.zgjedhni_kategori_preferenca);

                    ChoosePreferences.minimum_preferenca.setText(which1 + which2 + which3);
                    ChoosePreferences.btnsavePreferences.setEnabled(false);
                }

            } else {

                preferencesList.get(position).setLike(true);
                savePreferences.add(preferencesList.get(position).getCategoryPrimaryId());
                // Liking lowers the count, e.g. from 1 to 0, which enables saving.
                count--;

                if(count <= 0){

                    String slider =  this.context.getString(R.string.vazhdo_2).toLowerCase();
                    ChoosePreferences.minimum_preferenca.setText(slider.substring(0,1).toUpperCase() + slider.substring(1).toLowerCase());
                    ChoosePreferences.btnsavePreferences.setEnabled(true);
                }
                else {

                    String which1 = this.context.getString(R.string.zgjedhn_kategori_se_paku);
                    String which2 = " " + count + " ";
                    String which3 = this.context.getString(R.string.zgjedhni_kategori_preferenca);

                    ChoosePreferences.minimum_preferenca.setText(which1 + which2 + which3);
                    ChoosePreferences.btnsavePreferences.setEnabled(false);
                }

            }

            // Rebinding all cards redraws the selection marks from the updated Like flags.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return preferencesList.size();
    }

    /**
     * Returns the whole backing list, not just the liked items; the caller does the filtering.
     */
    public List<PreferencesModel> getSelectedPreferences() {

        return preferencesList;
    }

    /**
     * Holds a card's views; checkBox is a layout used as a mark, not a CheckBox widget.
     */
    public class PreferencesCardView extends RecyclerView.ViewHolder {

       ImageView preferencesPhoto;
       TextView preferencesTitle, businessNumbers;
       CardView cardView;
       RelativeLayout checkBox;

        public PreferencesCardView(View view) {
            super(view);

            preferencesPhoto = (ImageView) view.findViewById(R.id.preferences_photo_id);
            preferencesTitle = (TextView) view.findViewById(R.id.preferences_name);
            businessNumbers = (TextView) view.findViewById(R.id.preferences_bussines_number);
            checkBox = view.findViewById(R.id.selected);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
