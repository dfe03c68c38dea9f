/*
 * Lets the user pick one dispute reason for an order and routes to a matching follow-up screen.
 * onCreate reads the order passed as the "item" extra, shows its photo, title and price, and asks
 * the server through getReasons for the reasons that apply to the order's buy-type status. The
 * reasons arrive asynchronously and are appended to CustomAdapter, which renders them as a
 * single-choice radio list whose selection lives in each OpenDisputeReasons' Clicked flag. When
 * the button is pressed, the ReasonTypeID of the checked reason picks the next activity, which
 * receives the same order and that ID. OpenDisputePhotos is a separate Gson model holding five
 * image strings.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.RepairProduct.RepairProductActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.ReturnProduct.ReturnProductActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenDisputeActivity extends AppCompatActivity {
    /**
     * Kept as a field so the pending reasons request is reachable after getReasons returns; it is
     * reassigned on every call.
     */
    private Call<List<OpenDisputeReasons>> listCall;
    private ImageView my_order_photo;
    private TextView my_order_title, my_order_price;
    private ApiEndpoints apiEndpoints;
    private CustomAdapter customAdapter;
    private Button dergo;
    /**
     * Holds the last successful response body; the adapter keeps its own list, filled by addAll,
     * and that list is the one used for display and selection.
     */
    private List<OpenDisputeReasons> openDisputeReasonsModels;
    private MyOrdersAdapter.OrderHistoryModel basketProduct;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_dispute);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(OpenDisputeActivity.this);
        my_order_photo = findViewById(R.id.my_order_photo);
        my_order_title = findViewById(R.id.my_order_title);
        my_order_price = findViewById(R.id.my_order_price);
        dergo = findViewById(R.id.info_rimbursim);
        recyclerView = findViewById(R.id.recycler_view);

        Intent intent = getIntent();

        // Without the extra, basketProduct stays null and the try block below throws at its first
        // use, so no product details or reasons are shown.
        if (intent.getParcelableExtra("item") != null) {
            basketProduct = intent.getParcelableExtra("item");
        }

        // The adapter starts with an empty mutable list so rows can be appended once the reasons
        // request returns.
        customAdapter = new CustomAdapter(getApplicationContext(), new ArrayList<OpenDisputeReasons>());
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(customAdapter);
        // Any exception here is swallowed; because getReasons is the last step, a failure in any
        // earlier line also stops the reasons from loading.
        try {
            Glide.with(getApplicationContext()).load(basketProduct.getPhoto()).into(my_order_photo);
            my_order_title.setText(basketProduct.getTitle());
            // A discounted price of exactly 0 falls back to the real price; any other value is
            // shown as the discounted price.
            if (basketProduct.getPriceWithDiscount() != 0) {
                my_order_price.setText(basketProduct.getPriceWithDiscount() + "€");
            } else {
                my_order_price.setText(basketProduct.getRealPrice() + "€");
            }
            getReasons(basketProduct.getBuyTypeStatusID());
        } catch (Exception ignored) {
        }
        dergo.setOnClickListener(new View.OnClickListener() {
            // Held by the listener rather than by onClick, but every valid click overwrites it
            // before it is used.
            Intent i = null;

            @Override
            public void onClick(View v) {
                // getSelectedIndex returns the ReasonTypeID of the checked reason, not its row
                // position, and 0 when no row is checked.
                int id = customAdapter.getSelectedIndex();

                if (id == 0) {
                    ToastUtils.makeToast(OpenDisputeActivity.this, getString(R.string.duhet_te_selektoni_opsionet));
                } else {
                    // Reason type IDs map to screens: 1 or 2 opens RequireForCancel, 3 or 4
                    // ReturnProductActivity, 7 RepairProductActivity; e.g. checking a reason with
                    // ReasonTypeID 4 starts ReturnProductActivity with extras item and id=4.
                    switch (id) {
                        case 1:
                        case 2:
                            i = new Intent(getApplicationContext(), RequireForCancel.class);
                            break;
                        case 3:
                        case 4:
                            i = new Intent(getApplicationContext(), ReturnProductActivity.class);
                            break;
                        case 7:
                            i = new Intent(getApplicationContext(), RepairProductActivity.class);
                            break;
                        // Any other ID, such as 5 or 6, gets the same warning as no selection and
                        // returns before i is used, so an intent built on an earlier click is
                        // never started.
                        default:
                            ToastUtils.makeToast(OpenDisputeActivity.this, getString(R.string.duhet_te_selektoni_opsionet));
                            return;
                    }

                    i.putExtra("item", basketProduct);
                    i.putExtra("id", id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // finish() only schedules this screen to close, so startActivity on the next
                    // line still runs and the reason picker is not left in the back stack.
                    finish();
                    startActivity(i);
                }
            }
        });

    }

    /**
     * Requests the reasons valid for the given buy-type status, sending the stored user token as a
     * bearer Authorization value, and fills the adapter when they arrive on the callback.
     */
    private void getReasons(int buyTypeStatusID) {
        listCall = apiEndpoints.getReasons(
                "application/json", "bearer " + sharedPrefs.getUserToken(),
                buyTypeStatusID);

        listCall.enqueue(new Callback<List<OpenDisputeReasons>>() {
            @Override
            public void onResponse(@NonNull Call<List<OpenDisputeReasons>> call, @NonNull Response<List<OpenDisputeReasons>> response) {
                // Only a 200 response updates the list; other codes leave it empty without any
                // message.
                if (response.isSuccessful() && response.code() == 200) {
                    openDisputeReasonsModels = response.body();
                    // addAll appends rather than replaces, so the list holds one copy of the
                    // reasons only because getReasons runs once per onCreate.
                    customAdapter.addAll(response.body());
                    customAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<OpenDisputeReasons>> call, @NonNull Throwable t) {
                // Network or parsing failures show the throwable's message as a short toast.
                Toast.makeText(OpenDisputeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Single-choice list of reasons: the checked state is stored on the model objects, not in the
     * views, so recycled rows are redrawn from the data.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
        private List<OpenDisputeReasons> openDisputeModels;
        private Context context;

        public CustomAdapter(Context applicationContext, List<OpenDisputeReasons> openDisputeModels) {
            this.context = applicationContext;
            this.openDisputeModels = openDisputeModels;
        }

        @NonNull
        @Override
        public CustomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OpenDisputeActivity.this.getApplicationContext()).inflate(R.layout.open_dispute_order, parent, false);
            return new CustomAdapter.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull final CustomAdapter.ViewHolder holder, int position) {
            final OpenDisputeReasons openDisputeReasons = openDisputeModels.get(position);
            try {
                holder.radio.setText(openDisputeReasons.getName());
                holder.text.setText(openDisputeReasons.getDescription());
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // The checked state is set in both branches because a recycled holder may still show
            // the previous row's check.
            if (openDisputeReasons.isClicked()) {
                holder.radio.setChecked(true);
            } else {
                holder.radio.setChecked(false);
            }

            // Tapping the row clears every flag, marks this reason and redraws, which keeps at
            // most one reason checked.
            holder.relativ.setOnClickListener(v -> {
                madeAllFalse();
                openDisputeReasons.setClicked(true);
                notifyDataSetChanged();
            });

            // Mirrors the row listener, so a tap directly on a radio button also unchecks every
            // other row on the redraw.
            holder.radio.setOnClickListener(v -> {
                madeAllFalse();
                openDisputeReasons.setClicked(true);
                notifyDataSetChanged();
            });
        }

        /**
         * Scans every row and keeps the ReasonTypeID of the last one flagged; with the
         * single-choice rule that is the only flagged row, and 0 is returned when none is.
         */
        public int getSelectedIndex() {
            int pos = 0;
            for (int i = 0; i < openDisputeModels.size(); i++) {
                if (openDisputeModels.get(i).isClicked()) {
                    pos = openDisputeModels.get(i).getReasonTypeID();
                }
            }
            return pos;
        }

        /**
         * Clears every row's flag; it also calls notifyDataSetChanged, which the click handlers
         * repeat after setting the new flag.
         */
        private void madeAllFalse() {
            for (int i = 0; i < openDisputeModels.size(); i++) {
                openDisputeModels.get(i).setClicked(false);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return openDisputeModels.size();
        }

        /**
         * Appends each item to the adapter's own list without notifying; the caller must call
         * notifyDataSetChanged afterwards, as getReasons does.
         */
        public void addAll(List<OpenDisputeReasons> listOfVariantsProducts) {
            for (OpenDisputeReasons variants : listOfVariantsProducts) {
                openDisputeModels.add(variants);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout relativ;
            private TextView text;
            private RadioButton radio;

            public ViewHolder(@NonNull View v) {
                super(v);
                relativ = v.findViewById(R.id.relativ);
                radio = v.findViewById(R.id.rimbursim);
                text = v.findViewById(R.id.text);
            }
        }
    }


    /**
     * Gson model for one reason; the three annotated fields map to the JSON keys ReasonTypeID,
     * Name and Description.
     */
    public class OpenDisputeReasons {
        @Expose
        @SerializedName("ReasonTypeID")
        private int ReasonTypeID;
        @Expose
        @SerializedName("Name")
        private String Name;
        @Expose
        @SerializedName("Description")
        private String Description;

        /**
         * Carries no Gson annotations; the adapter uses it as this reason's checked state.
         */
        private boolean Clicked;

        public int getReasonTypeID() {
            return ReasonTypeID;
        }

        public void setReasonTypeID(int reasonTypeID) {
            ReasonTypeID = reasonTypeID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public boolean isClicked() {
            return Clicked;
        }

        public void setClicked(boolean clicked) {
            Clicked = clicked;
        }
    }


    /**
     * Gson model with five image strings mapped to the keys Image1 to Image5.
     */
    public static class OpenDisputePhotos {
        @Expose
        @SerializedName("Image1")
        private String Image1;
        @Expose
        @SerializedName("Image2")
        private String Image2;
        @Expose
        @SerializedName("Image3")
        private String Image3;
        @Expose
        @SerializedName("Image4")
        private String Image4;
        @Expose
        @SerializedName("Image5")
        private String Image5;

        /**
         * Copies the first five entries of images in order; the array needs at least five elements
         * or an ArrayIndexOutOfBoundsException is thrown, and extra entries are ignored.
         */
        public OpenDisputePhotos(String[] images) {
            this.Image1 = images[0];
            this.Image2 = images[1];
            this.Image3 = images[2];
            this.Image4 = images[3];
            this.Image5 = images[4];
        }

        public OpenDisputePhotos() {
        }

        public String getImage1() {
            return Image1;
        }

        public void setImage1(String image1) {
            Image1 = image1;
        }

        public String getImage2() {
            return Image2;
        }

        public void setImage2(String image2) {
            Image2 = image2;
        }

        public String getImage3() {
            return Image3;
        }

        public void setImage3(String image3) {
            Image3 = image3;
        }

        public String getImage4() {
            return Image4;
        }

        public void setImage4(String image4) {
            Image4 = image4;
        }

        public String getImage5() {
            return Image5;
        }

        public void setImage5(String image5) {
            Image5 = image5;
        }
    }
}
