/*
 * Binds a list of SingleCheckItem rows to single_item_choice views, shows a tick on the row for
 * the current language and reports taps through ListSingleChoiceAdapterOnClickLister. The list is
 * the caller's own object, kept by reference, so the activity and the adapter see the same items
 * and the same checked flags. A tap does not change the selection here; the adapter only forwards
 * the tapped item.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class ListSingleChoiceAdapter extends RecyclerView.Adapter<ListSingleChoiceAdapter.ViewHolder> {

    private List<SingleCheckItem> singleCheckItems = new ArrayList<>();
    private Context context;

    public interface ListSingleChoiceAdapterOnClickLister{
        void OnClick(SingleCheckItem checkItem);
    }

    private ListSingleChoiceAdapterOnClickLister listSingleChoiceAdapterOnClickLister;

    public ListSingleChoiceAdapter(Context context, List<SingleCheckItem> singleCheckItems,ListSingleChoiceAdapterOnClickLister fragment) {
        this.context=context;
        this.singleCheckItems=singleCheckItems;
        listSingleChoiceAdapterOnClickLister=fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout params are computed.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_choice,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SingleCheckItem item = singleCheckItems.get(position);
        holder.text.setText(item.getText());
        // Compares the static LanguageActivity.lang against the row label; for example, lang "en"
        // marks the English row as checked. After that, the item's stored checked flag alone
        // decides whether the tick is VISIBLE or GONE.
        if (LanguageActivity.lang.equals("def")&&item.getText().equals("Shqip")|| LanguageActivity.lang.equals("en")&&item.getText().equals("English")){
            item.setChecked(true);
            holder.image.setVisibility(View.VISIBLE);
        }else{
            holder.image.setVisibility(View.VISIBLE);
        }
        if (item.isChecked()){
            holder.image.setVisibility(View.VISIBLE);
        }else {
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so items added to it later appear only after a notify call.
        return singleCheckItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        RelativeLayout relativeLayout;
        TextView text;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.single_recview);
            text = itemView.findViewById(R.id.single_text);
            image = itemView.findViewById(R.id.img_tick);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the layout is changing; such a
            // tap is ignored.
            int position = this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            SingleCheckItem item = singleCheckItems.get(position);
            listSingleChoiceAdapterOnClickLister.OnClick(item);
        }
    }

    /**
     * Clears the checked flag on every item; because the list is shared, the activity's items
     * change too.
     */
    private void madeAllFalse(){
        for (int i=0; i<singleCheckItems.size(); i++){
            singleCheckItems.get(i).setChecked(false);
        }
    }
}
