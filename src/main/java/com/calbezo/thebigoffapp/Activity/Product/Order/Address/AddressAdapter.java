/*
 * Shows the user's saved addresses as RecyclerView rows, each with the contact details, a radio
 * mark for the selected address, an edit link and a remove icon. Tapping a row hands its
 * AddressGet to the listener given at construction. Edit opens EditAddressActivity with the row's
 * data as a Parcelable extra. Remove asks for confirmation, sends a delete request, and drops the
 * row only after the server answers 200. The adapter changes the list it was given in place, and
 * the API client and preferences are set up when a row view is created.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order.Address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Notifications.NotificationAdapter;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddressModel.AddressGet;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private Context context;
    private List<AddressGet> addressModelList;
    /**
     * Receives taps on a whole row; the edit and remove controls have their own listeners and
     * never reach it.
     */
    private AddressAdapterOnClickLister addressAdapterOnClickLister;
    private ApiEndpoints apiEndpoints;
    /**
     * Holds only the latest delete request; each removal replaces it.
     */
    private Call<Void> deleteAddressCall;
    private SharedPrefs sharedPrefs;

    /**
     * Callback for a row tap, given that row's model.
     */
    public interface AddressAdapterOnClickLister{
        void OnClick(AddressGet addressGet);
    }

    public AddressAdapter(Context context, List<AddressGet> addressModelList, AddressAdapterOnClickLister addressAdapterOnClickLister) {
        this.context = context;
        this.addressModelList = addressModelList;
        this.addressAdapterOnClickLister = addressAdapterOnClickLister;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent,false);
        // Set here rather than in the constructor, so removeAddress needs at least one row view to
        // have been created; that holds, because removeAddress is only started from a row's remove
        // icon.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // position is fixed when the row is bound; the delete callback finds the row by id instead.
        final AddressGet addressGet = addressModelList.get(position);
        // Loaded on every bind. Below Lollipop the row keeps its layout background, because the
        // ripple is applied only from API 21 up.
        Drawable drawable = context.getResources().getDrawable(R.drawable.item_ripple_custom);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            holder.relativ.setBackground(NotificationAdapter.getBackgroundDrawable(Color.LTGRAY, drawable));
        }
        // Five fields, one per line; a null field prints as the text null through string
        // concatenation, and StreetAddress1 and ZipCode are not shown.
        holder.txt.setText(addressGet.getContactName()+"\n"+
                            addressGet.getMobile()+"\n"+
                            addressGet.getStreetAddress()+"\n"+
                            addressGet.getCity()+"\n"+
                            addressGet.getCountry());

        // Both branches are needed because holders are reused: without the GONE case, a recycled
        // row would keep the mark of the address it showed before.
        if (addressGet.getSelected()){
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }

        holder.txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, EditAddressActivity.class);
                    intent.putExtra("item", addressGet);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ex){
                    // Any failure to start the edit screen is shown as a short toast with the
                    // exception message, so the click does not crash.
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Dëshironi të fshini këtë adresë?");
                builder.setPositiveButton("PO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id, not the position, names the address for the server and for the
                        // callback's search.
                        removeAddress(position, addressGet.getUserDetailsID());
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("JO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Errors from creating or showing the dialog become a toast instead of being
                // thrown.
                try {
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception ex){
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the delete request for one address id, with the stored token as a Bearer header, and
     * removes the matching row on a 200 reply. The position argument plays no part in the removal.
     * The row is found by id, so the right row goes even if the list changed since binding.
     */
    private void removeAddress(final int position, final int id) {
        deleteAddressCall = apiEndpoints.deleteAddress("application/json",
                                    "Bearer " + sharedPrefs.getUserToken(), id);
        deleteAddressCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only exactly 200 counts. A 204 reply is successful to Retrofit but leaves the
                // row in place, and error codes are dropped without a message.
                if (response.isSuccessful() && response.code() == 200){
                    int index = -1;
                    for (int i = 0; i < addressModelList.size(); i++) {
                        if (addressModelList.get(i).getUserDetailsID() == id) {
                            index = i;
                            break;
                        }
                    }
                    // No match means the list no longer holds this id, for example after a refresh
                    // cleared it; nothing changes then.
                    if (index == -1) {
                        return;
                    }
                    addressModelList.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the rows from the removed index on, so their click handlers capture
                    // their new positions. For example, removing index 1 of four rows moves rows 2
                    // and 3 up to 1 and 2.
                    notifyItemRangeChanged(index, addressModelList.size());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Network or conversion failures only show the throwable's message; the row stays.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return  addressModelList.size();
    }

    /**
     * Finds the row's views once per holder and forwards taps on the whole row to the adapter's
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt;
        RadioButton selected;
        TextView txt_edit;
        ImageView img_remove;
        RelativeLayout relativ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txt = itemView.findViewById(R.id.txt);
            txt_edit = itemView.findViewById(R.id.txt_edit);
            selected = itemView.findViewById(R.id.rbtn);
            img_remove = itemView.findViewById(R.id.img_remove);
            relativ = itemView.findViewById(R.id.relativ);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row that was removed or is not yet laid out has no position, so the tap is ignored
            // rather than reading a wrong index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            AddressGet addressGet = addressModelList.get(position);
            addressAdapterOnClickLister.OnClick(addressGet);
        }
    }

    /**
     * Empties the shared list and redraws every row, so the owner's list is empty too.
     */
    public void removeAll() {
        addressModelList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends in order without notifying the RecyclerView; callers must call notifyDataSetChanged
     * afterwards, as AddressesActivity does.
     */
    public void addAll(List<AddressGet> addressGets) {
        for (AddressGet addressGet : addressGets) {
            addressModelList.add(addressGet);
        }
    }
}
