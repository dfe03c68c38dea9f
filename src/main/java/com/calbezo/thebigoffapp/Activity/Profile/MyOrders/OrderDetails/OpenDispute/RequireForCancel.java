/*
 * Screen for requesting an order cancellation, built around the parcelable "item" and the int "id"
 * taken from the intent. It shows the order number, status, status colour and amount, then fetches
 * the list of reasons. Tapping the reason button opens ReasonsDialog, which lists the reasons
 * through OpenDisputeDialog.CustomAdapter. The send button checks that a reason was chosen and a
 * description written, then posts the dispute. Static fields (txt_deshira, spinner_arsyet,
 * dialog_tjeter, ReasonsDialog.order_informata) let the static nested dialog reach the activity's
 * views; onDestroy clears them.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequireForCancel extends AppCompatActivity {
    private Button btn_send;
    private EditText shuma_e_blerjes;
    private Context context;
    private ImageView tooltip;
    private Call<List<OpenDisputeModel>> listCall;
    private Call<Void> openDispute;
    private ArrayList<OpenDisputeModel> openDisputeModels = new ArrayList<>();
    private MyOrdersAdapter.OrderHistoryModel basketProduct;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    /**
     * Static so the static nested dialog can write the typed reason back into this field.
     */
    public static EditText txt_deshira;
    /**
     * Holds the last "other" text the dialog accepted. It is used to prefill the field when the
     * dialog is opened again.
     */
    public static String dialog_tjeter;
    /**
     * Its label is compared against the placeholder text when sending, to tell whether a reason
     * has been picked.
     */
    public static Button spinner_arsyet;
    private TextView status,status_color,nrporosise,txtshuma;
    private int id;
    private ReasonsDialog reasonsDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_for_cancel);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(this);
        status = findViewById(R.id.status);
        status_color = findViewById(R.id.status_color);
        nrporosise = findViewById(R.id.nrporosise);
        spinner_arsyet = findViewById(R.id.spinner_arsyet);
        btn_send = findViewById(R.id.btn_send);
        txt_deshira = findViewById(R.id.txt_deshira);
        shuma_e_blerjes = findViewById(R.id.shuma_e_blerjes);
        tooltip = findViewById(R.id.tooltip);
        txtshuma = findViewById(R.id.txtshuma);
        Intent intent = getIntent();
        // Both extras are read only when "item" is present. Otherwise basketProduct stays null,
        // the try block below throws, a toast is shown and getReasons is never called.
        if (intent.getParcelableExtra("item") != null) {
            basketProduct = intent.getParcelableExtra("item");
            id = intent.getIntExtra("id", 0);
        }
        try {
            // Concatenating with "" hands setText a CharSequence, whatever type the order number
            // has.
            nrporosise.setText(""+basketProduct.getOrderNumber());
            status.setText(basketProduct.getBuyTypeStatusName());
            // Color.parseColor throws on a malformed colour string. That lands in the catch below
            // and also skips the reasons request.
            ViewCompat.setBackgroundTintList(status_color, ColorStateList.valueOf(Color.parseColor(basketProduct.getBuyTypeStatusColor())));
            // A positive discounted price wins; a price of 0 or less falls back to the real price.
            // The amount is shown with 2 as the format argument and a "€" suffix.
            if (basketProduct.getPriceWithDiscount() > 0) {
                shuma_e_blerjes.setText(String.valueOf(StringsFormat.formatStringPrice(basketProduct.getPriceWithDiscount(), 2) + "€"));
                txtshuma.setText(getString(R.string.shuma_max)+ shuma_e_blerjes.getText().toString());
            } else {
                shuma_e_blerjes.setText(String.valueOf(StringsFormat.formatStringPrice(basketProduct.getRealPrice(), 2) + "€"));
            }
            txtshuma.setText(getString(R.string.shuma_max)+ shuma_e_blerjes.getText().toString());
            // Reasons are requested only after every field above was filled without an exception.
            getReasons(id);
        }
        catch (Exception e)
        {
            ToastUtils.makeToast(this,e.getMessage());
        }
        // A new dialog is built on every tap from whatever openDisputeModels holds at that moment.
        // It is empty until getReasons has delivered a non-empty list.
        spinner_arsyet.setOnClickListener(v -> {
            // The dialog is handed the list object held right now. getReasons replaces the field
            // with a new list, so a dialog built before the response arrives keeps showing the old
            // empty one.
            reasonsDialog = new ReasonsDialog(context,openDisputeModels);
            reasonsDialog.show();
        });
        tooltip.setOnClickListener(v -> {

        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason counts as chosen when the button label is anything other than the
                // placeholder, in either letter case.
                if (spinner_arsyet.getText().toString().equals("Selekto arsyen")||spinner_arsyet.getText().toString().equals("SELEKTO ARSYEN")) {
                    ToastUtils.makeToast(context,getString(R.string.selektoni_arsyen));
                } else {
                    if (txt_deshira.getText().toString().equals("")) {
                        ToastUtils.makeToast(context,getString(R.string.specifiko_arsyen));
                        txt_deshira.requestFocus();
                    }
                    else
                    {
                        // openDispute reads the selected index from reasonsDialog's adapter, so
                        // the dialog must have been opened at least once before this point.
                        openDispute();
                    }
                }
            }
        });
        // Keeps the maximum-amount label in step with whatever is typed into the amount field.
        shuma_e_blerjes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txtshuma.setText(getString(R.string.shuma_max)+ shuma_e_blerjes.getText().toString());

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields are cleared only when they still point at this activity's views. If
        // another instance has since assigned its own views, those references are left alone.
        if (txt_deshira == findViewById(R.id.txt_deshira)) {
            txt_deshira = null;
        }
        if (spinner_arsyet == findViewById(R.id.spinner_arsyet)) {
            spinner_arsyet = null;
            ReasonsDialog.order_informata = null;
        }
    }
    /**
     * Static nested dialog; it reaches the activity through the static fields rather than through
     * an outer instance.
     */
    public static class ReasonsDialog extends Dialog {
        private Context context;
        private LinearLayoutManager linearLayoutManager;
        private RecyclerView recyclerView;
        private Button btn_anulo;
        private OpenDisputeDialog.CustomAdapter customAdapter;
        private ArrayList<OpenDisputeModel> openDisputeModels;
        /**
         * Static so the activity's onDestroy can drop the reference.
         */
        public static EditText order_informata;

        public ReasonsDialog(Context context, ArrayList<OpenDisputeModel> openDisputeModels) {
            super(context);
            this.context = context;
            this.openDisputeModels = openDisputeModels;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.open_dispute_dialog);
            customAdapter = new OpenDisputeDialog.CustomAdapter(context, openDisputeModels, "require_for_cancel");
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView = findViewById(R.id.recyclerView);
            btn_anulo  =findViewById(R.id.btn_anulo);
            order_informata = findViewById(R.id.order_informata);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(customAdapter);
            // When the adapter reports the "other" choice, the free-text field is shown and
            // prefilled with the last accepted text.
            if (customAdapter.otherClicked()) {
                order_informata.setVisibility(View.VISIBLE);
                order_informata.setText(dialog_tjeter);
            }
            btn_anulo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // When the free-text field is visible, closing needs non-empty text. That text is
                // copied into txt_deshira and dialog_tjeter before dismissing; empty text keeps
                // the dialog open with a toast.
                if (order_informata.getVisibility()==View.VISIBLE)
                {
                    if (order_informata.getText().toString().equals("")) {
                        ToastUtils.makeToast(context,context.getResources().getString(R.string.shkruani_arsyen));
                    } else {
                        txt_deshira.setText(order_informata.getText().toString());
                        dialog_tjeter = order_informata.getText().toString();
                        dismiss();
                    }
                }
                else
                    dismiss();
                }
            });
        }

    }

    private void openDispute()
    {
        // Disabled to stop repeated submits while the request is pending. It is re-enabled on an
        // error code or a failure.
        btn_send.setEnabled(false);
        // Sends the order detail id, the adapter's selected reason index and the description text,
        // together with a newly constructed OpenDisputePhotos object.
        openDispute = apiEndpoints.openDispute("application/json", "bearer " + sharedPrefs.getUserToken(), basketProduct.getOrderDetailsID(), reasonsDialog.customAdapter.getSelectedIndex(), txt_deshira.getText().toString(),new OpenDisputeActivity.OpenDisputePhotos());
        openDispute.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only 200 counts as success. finish() runs before starting the confirmation
                // screen, so back does not return here.
                if (response.code()==200)
                {
                    finish();
                    startActivity(new Intent(getApplicationContext(), FinishOpenDisputeActivity.class));
                }
                else
                {
                    // Any other code is turned into a message by ResponseErrorHandler.
                    Toast.makeText(context,ResponseErrorHandler.parseError(response).getMessage(),Toast.LENGTH_SHORT).show();
                    btn_send.setEnabled(true);
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(context,""+t.getMessage(),Toast.LENGTH_SHORT).show();
                btn_send.setEnabled(true);
            }
        });
    }

    /**
     * The id is the intent's "id" extra, or 0 if it was missing.
     */
    private void getReasons(int id) {
        listCall = apiEndpoints.getOpenDispute("application/json", "bearer " + sharedPrefs.getUserToken(), id);
        listCall.enqueue(new Callback<List<OpenDisputeModel>>() {
            @Override
            public void onResponse(Call<List<OpenDisputeModel>> call, Response<List<OpenDisputeModel>> response) {
                if (response.isSuccessful() && response.code() == 200)
                {
                    // An empty list leaves the current list in place. Gson builds a List as an
                    // ArrayList, which is what makes the cast hold.
                    if (response.body().size()>0){
                        openDisputeModels = (ArrayList<OpenDisputeModel>) response.body();
                    }
                }
            }

            // Failures are silent, so the reasons dialog opens with an empty list.
            @Override
            public void onFailure(Call<List<OpenDisputeModel>> call, Throwable t) {

            }
        });
    }
}
