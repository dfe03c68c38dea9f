/*
 * Runs the screen where a user asks for a repair of an ordered item and sends the request with a
 * reason, a description and photo evidence. onCreate reads the order item from the intent, fills
 * the order number and status views, and starts an asynchronous fetch of the selectable reasons
 * into openDisputeModels. The reason button opens OfferAndGiftDialog over that list, and the
 * dialog can copy its own typed text into txt_deshira through the static view fields the two
 * classes share. Photos chosen through uploadImageSuggestion arrive in onActivityResult and
 * replace imageUploadAdapter. The send button checks the reason, the text and the photos before
 * openDispute posts them, and it moves on to FinishOpenDisputeActivity on HTTP 200.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.RepairProduct;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.FinishOpenDisputeActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeDialog;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeModel;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.Refund.ImageUploadAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepairProductActivity extends AppCompatActivity {

    /**
     * These static fields point to the views of the most recent instance, because every onCreate
     * overwrites them, until it is destroyed.
     */
    public static ImageView image_upload_evidence;
    public static RecyclerView recyclerview;
    /**
     * Its label is what the send check compares with the placeholder, so a reason counts as chosen
     * only once this label differs from both spellings tested there.
     */
    public static Button spinner;
    private Button btn_send;
    /**
     * Tags the image picker request so onActivityResult handles only that result.
     */
    private static final int REQUEST_CODE = 3;
    private Uri imgUri;
    private LinearLayoutManager linearLayoutManager;
    private ImageUploadAdapter imageUploadAdapter;
    private TextView status_color, nrporosise, status;
    public static EditText txt_deshira;
    private ApiEndpoints apiEndpoints;
    private Call<List<OpenDisputeModel>> listCall;
    /**
     * Starts empty and is replaced as a whole by getReasons. Each dialog gets the reference held
     * at the time it is built, so a dialog opened before the reply arrives keeps the empty list.
     */
    private ArrayList<OpenDisputeModel> openDisputeModels = new ArrayList<>();
    private Dialog dialogProgess;
    public Context context;
    private SharedPrefs sharedPrefs;
    private Call<Void> openDispute;
    private MyOrdersAdapter.OrderHistoryModel basketProduct;
    /**
     * Stays 0 when the intent has no item extra, because the id extra is read only alongside the
     * item.
     */
    private int id;
    /**
     * Holds the last free-text reason confirmed in the dialog, as a static so a newly built dialog
     * can pre-fill its text box with it.
     */
    public static String dialog_tjeter;
    private OfferAndGiftDialog offerAndGiftDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_product);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(this);
        image_upload_evidence = findViewById(R.id.image_upload_evidence);
        recyclerview = findViewById(R.id.recyclerview);
        btn_send = findViewById(R.id.btn_send);
        spinner = findViewById(R.id.spinner_arsyet);
        status = findViewById(R.id.status);
        status_color = findViewById(R.id.status_color);
        nrporosise = findViewById(R.id.nrporosise);
        txt_deshira = findViewById(R.id.txt_deshira);
        dialogProgess = new Dialog(this);
        // Created once and set on the RecyclerView again each time a new image adapter replaces
        // the old one.
        linearLayoutManager = new LinearLayoutManager(RepairProductActivity.this, LinearLayoutManager.HORIZONTAL, false);
        Intent intent = getIntent();

        if (intent.getParcelableExtra("item") != null) {
            basketProduct = intent.getParcelableExtra("item");
            id = intent.getIntExtra("id", 0);
        }

        // With no item extra, basketProduct is null and the first line here throws. A status
        // colour string that Color.parseColor rejects also throws. Either way the toast shows the
        // message and getReasons is skipped, which leaves the reason list empty.
        try {
            nrporosise.setText("" + basketProduct.getOrderNumber());
            status.setText(basketProduct.getBuyTypeStatusName());
            ViewCompat.setBackgroundTintList(status_color, ColorStateList.valueOf(Color.parseColor(basketProduct.getBuyTypeStatusColor())));
            getReasons(id);

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        spinner.setOnClickListener(v -> {
            // A new dialog is built on each click from the current reasons list. That list is
            // still empty if the reasons request has not succeeded yet.
            offerAndGiftDialog = new OfferAndGiftDialog(context, openDisputeModels);
            offerAndGiftDialog.show();
        });


        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both spellings of the placeholder label are treated as "nothing selected".
                if (spinner.getText().toString().equals("Selekto arsyen") || spinner.getText().toString().equals("SELEKTO ARSYEN")) {
                    ToastUtils.makeToast(context, context.getResources().getString(R.string.selektoni_arsyen));
                } else if (txt_deshira.getText().toString().equals("")) {
                    ToastUtils.makeToast(context, context.getResources().getString(R.string.specifiko_arsyen));
                    txt_deshira.requestFocus();
                } else if (imageUploadAdapter != null) {

                    if (imageUploadAdapter.getItemCount() == 0)
                        ToastUtils.makeToast(context, getString(R.string.nje_foto_evidence));
                    else openDispute();
                } else ToastUtils.makeToast(context, getString(R.string.nje_foto_evidence));
            }
        });

    }

    /**
     * Reads the selected reason from the adapter of the most recent dialog. The field
     * offerAndGiftDialog is assigned only by a click on the reason button, so this call relies on
     * that click having happened.
     */
    private void openDispute() {
        for (int i = 0; i < imageUploadAdapter.getItemCount(); i++)
            Log.d("Img", "img " + (i + 1) + imageUploadAdapter.getImages()[i]);
        showDialogProgress();
        // This blocks repeat submits while the request is in flight. A non-200 reply or a
        // failure turns the button back on.
        btn_send.setEnabled(false);
        // Sends the order-details id from the item, the value getSelectedIndex returns, the
        // description text and the picked image data wrapped in OpenDisputePhotos. The token goes
        // out with a "bearer " prefix.
        openDispute = apiEndpoints.openDispute("application/json", "bearer " + sharedPrefs.getUserToken(), basketProduct.getOrderDetailsID(), offerAndGiftDialog.customAdapter.getSelectedIndex(), txt_deshira.getText().toString(),
                new OpenDisputeActivity.OpenDisputePhotos(imageUploadAdapter.getImages()));
        openDispute.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Only an HTTP 200 closes the form; any other code keeps the form open so it can be sent again.
                if (response.code() == 200) {
                    dialogProgess.dismiss();
                    // The form is finished before the confirmation screen starts, so Back from
                    // that screen does not return to a form that has already been sent.
                    finish();
                    startActivity(new Intent(getApplicationContext(), FinishOpenDisputeActivity.class));
                } else {
                    dialogProgess.dismiss();
                    Toast.makeText(context, ResponseErrorHandler.parseError(response).getMessage(), Toast.LENGTH_SHORT).show();
                    btn_send.setEnabled(true);
                }

            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                dialogProgess.dismiss();
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                btn_send.setEnabled(true);
            }
        });
    }

    /**
     * The window background is made transparent and the size is set to match the parent once the
     * dialog is shown, so the loading layout covers the whole screen.
     */
    private void showDialogProgress() {
        dialogProgess.setContentView(R.layout.loading_logging);
        dialogProgess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogProgess.show();
        dialogProgess.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Opens a chooser for any image type with multiple selection allowed; the View argument is not
     * used. EXTRA_ALLOW_MULTIPLE needs API 18, which the annotation marks.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void uploadImageSuggestion(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Zgjedh Foton"), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A multi-pick reports its images in ClipData, and this branch is tested first so it wins
        // when a result carries both. Each result builds a new adapter, so an earlier selection is
        // dropped: picking three photos and then one leaves one.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getClipData() != null) {
            image_upload_evidence.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);

            final int nrPhotos = Objects.requireNonNull(data.getClipData()).getItemCount();
            final List<Uri> listUri = new ArrayList<>();
            for (int i = 0; i < nrPhotos; ++i) {
                listUri.add(data.getClipData().getItemAt(i).getUri());
            }
            imageUploadAdapter = new ImageUploadAdapter(getApplicationContext(), listUri, "eepairproduct");
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setAdapter(imageUploadAdapter);

        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            image_upload_evidence.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            imgUri = data.getData();
            imgUri = data.getData();
            List<Uri> listUri = new ArrayList<>();
            listUri.add(imgUri);
            imageUploadAdapter = new ImageUploadAdapter(getApplicationContext(), listUri, "eepairproduct");
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setAdapter(imageUploadAdapter);
        }
    }

    /**
     * Called with the id extra from the intent. The result is kept only in openDisputeModels,
     * which the reason button reads.
     */
    private void getReasons(int orderId) {
        listCall = apiEndpoints.getOpenDispute("application/json", "bearer " + sharedPrefs.getUserToken(), orderId);
        listCall.enqueue(new Callback<List<OpenDisputeModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<OpenDisputeModel>> call, @NonNull Response<List<OpenDisputeModel>> response) {
                // A non-2xx reply shows the parsed server error and leaves the current list
                // unchanged.
                if (!response.isSuccessful()) {
                    Toast.makeText(context, ResponseErrorHandler.parseError(response).getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a 200 with a non-empty body replaces the list. Any other 2xx, or an empty
                // body, keeps the list as it was.
                if (response.code() == 200)
                    if (response.body().size() > 0) {
                        openDisputeModels = (ArrayList<OpenDisputeModel>) response.body();
                    }

            }

            @Override
            public void onFailure(@NonNull Call<List<OpenDisputeModel>> call, @NonNull Throwable t) {
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are cleared only if spinner still points at this instance's view. If a newer
        // instance has already overwritten them, they are left as they are so the live screen
        // keeps its references.
        if (spinner == findViewById(R.id.spinner_arsyet)) {
            spinner = null;
            txt_deshira = null;
            image_upload_evidence = null;
            recyclerview = null;
            OfferAndGiftDialog.order_informata = null;
        }
    }

    /**
     * Shows the reasons in a vertical list through OpenDisputeDialog.CustomAdapter, built with the
     * "offer_gift" tag. It reads and writes the outer class's static fields txt_deshira and
     * dialog_tjeter.
     */
    public static class OfferAndGiftDialog extends Dialog {
        private Context context;
        private Button btn_anulo;
        private RecyclerView recyclerView;
        private ArrayList<OpenDisputeModel> openDisputeModels;
        private LinearLayoutManager linearLayoutManager;
        private OpenDisputeDialog.CustomAdapter customAdapter;
        /**
         * Static so the activity's onDestroy can clear it without holding a dialog instance.
         */
        public static EditText order_informata;

        public OfferAndGiftDialog(@NonNull Context context, ArrayList<OpenDisputeModel> openDisputeModels) {
            super(context);
            this.context = context;
            this.openDisputeModels = openDisputeModels;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.open_dispute_dialog);
            recyclerView = findViewById(R.id.recyclerView);
            btn_anulo = findViewById(R.id.btn_anulo);
            order_informata = findViewById(R.id.order_informata);
            customAdapter = new OpenDisputeDialog.CustomAdapter(context, openDisputeModels, "offer_gift");
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(customAdapter);
            // The adapter is checked once, when the dialog is created. If it reports the "other"
            // choice, the text box is shown and filled with the last confirmed free text.
            if (customAdapter.otherClicked()) {
                order_informata.setVisibility(View.VISIBLE);
                order_informata.setText(dialog_tjeter);
            }

            btn_anulo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the free-text box is visible, an empty box blocks closing with a toast.
                    // Otherwise the text is copied into the description field and dialog_tjeter
                    // before the dialog is dismissed. When the box is hidden, the button simply
                    // dismisses.
                    if (order_informata.getVisibility() == View.VISIBLE) {
                        if (order_informata.getText().toString().equals(""))
                            ToastUtils.makeToast(context, context.getResources().getString(R.string.shkruani_arsyen));
                        else {
                            txt_deshira.setText(order_informata.getText().toString());
                            dialog_tjeter = order_informata.getText().toString();
                            dismiss();
                        }

                    } else {
                        dismiss();
                    }

                }
            });
        }
    }
}
