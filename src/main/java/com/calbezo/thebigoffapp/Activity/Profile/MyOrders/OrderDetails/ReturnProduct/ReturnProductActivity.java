/*
 * Lets a user request a return for an order: it shows the order passed in the launching intent,
 * loads the selectable reasons for that order from the server, lets the user pick a reason in a
 * dialog and choose evidence photos, then posts a dispute. Reasons arrive asynchronously into
 * openDisputeModels, and each tap on the spinner button hands the current list to a new
 * ReturnDialog. Several views are held in public static fields so the nested dialog can write to
 * them, and onDestroy clears them. Sending reads the selected index from the last dialog's adapter
 * and the images from the adapter built in onActivityResult.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.ReturnProduct;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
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
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReturnProductActivity extends AppCompatActivity {


    /**
     * Tags the picker launched by uploadImageSuggestion, so onActivityResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_CODE = 3;
    private Context context;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    /**
     * Replaced as a whole, not filled, by getReasons on success, so only dialogs created after the
     * reply see the loaded reasons.
     */
    private ArrayList<OpenDisputeModel> openDisputeModels = new ArrayList<>();
    /**
     * Static so code outside this instance can change its text; the send check compares that text
     * against the placeholder to decide whether a reason was chosen.
     */
    public static Button spinner;
    /**
     * Static so ReturnDialog can copy its free text reason here; the send check requires it to be
     * non-empty.
     */
    public static EditText txt_arsyeja;
    private Call<List<OpenDisputeModel>> listCall;
    private ReturnDialog returnDialog;
    public static ImageView image_upload_evidence;
    private ImageUploadAdapter imageUploadAdapter;
    private LinearLayoutManager linearLayoutManager;
    public static RecyclerView recyclerview;
    private Button dergo;
    private Call<Void> openDispute;
    private MyOrdersAdapter.OrderHistoryModel basketProduct;
    private TextView nrporosise,shuma_e_blerjes, status;
    private TextView status_color;
    /**
     * Order id from the "id" extra, 0 when the extra is absent; used only to request the reasons.
     */
    private int id;
    private AlertDialog alertDialog1;
    /**
     * Shared by all dialogs: the free text last confirmed in a ReturnDialog, put back into the
     * text box when a later dialog opens with the "other" state set.
     */
    public static String dialog_tjeter;
    private Uri imgUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_product);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(this);


        spinner = findViewById(R.id.spinner);
        nrporosise = findViewById(R.id.nrporosise);
        txt_arsyeja = findViewById(R.id.txt_deshira);
        recyclerview = findViewById(R.id.recyclerview);
        image_upload_evidence = (ImageView)findViewById(R.id.image_upload_evidence);
        dergo = findViewById(R.id.btn_send);
        status = findViewById(R.id.status);
        status_color = findViewById(R.id.status_color);
        shuma_e_blerjes = findViewById(R.id.shuma_e_blerjes);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        Intent intent = getIntent();
        // Both extras are read only when "item" is present; otherwise basketProduct stays null and
        // id stays 0.
        if(intent.getParcelableExtra("item") != null) {
            basketProduct = intent.getParcelableExtra("item");
            id = intent.getIntExtra("id",0);
        }

        // Any exception here, such as a null basketProduct or a colour string Color.parseColor
        // cannot parse, is shown as a toast, and because getReasons comes after the colour step it
        // is then never called.
        try {
            nrporosise.setText("" + basketProduct.getOrderNumber());
            status.setText(basketProduct.getBuyTypeStatusName());
            ViewCompat.setBackgroundTintList(status_color, ColorStateList.valueOf(Color.parseColor(basketProduct.getBuyTypeStatusColor())));
            getReasons(id);

            // The discounted price is shown only when above zero; zero or less falls back to the
            // real price, both formatted to 2 places with a trailing "€".
            if(basketProduct.getPriceWithDiscount() > 0){
                shuma_e_blerjes.setText(String.valueOf(StringsFormat.formatStringPrice(basketProduct.getPriceWithDiscount(), 2) + "€"));
            }else{
                shuma_e_blerjes.setText(String.valueOf(StringsFormat.formatStringPrice(basketProduct.getRealPrice(), 2) + "€"));
            }
        }catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog per tap, so reasons that arrived after an earlier tap are listed.
                ReturnProductActivity.this.returnDialog = new ReturnProductActivity.ReturnDialog(ReturnProductActivity.this.context, ReturnProductActivity.this.openDisputeModels);
                ReturnProductActivity.this.returnDialog.show();
            }
        });



        dergo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure: a reason chosen (the
                // placeholder in either letter case means none), non-empty reason text, then at
                // least one picked image.
                if (spinner.getText().toString().equals("Selekto arsyen") || (spinner.getText().toString().equals("SELEKTO ARSYEN"))){
                    Toast.makeText(context, "Duhet të selektoni nje arsye", Toast.LENGTH_SHORT).show();
                    ToastUtils.makeToast(context, "Duhet të selektoni nje arsye");

                } else if (txt_arsyeja.getText().toString().equals("")){
                    ToastUtils.makeToast(context,"Duhet të selektoni nje arsye");
                    txt_arsyeja.requestFocus();
                } else if(imageUploadAdapter == null){
                    ToastUtils.makeToast(context, "Ju duhet të zgjedhni së paku një foto për evidencë");
                } else if(imageUploadAdapter.getItemCount() == 0){
                    ToastUtils.makeToast(context, "Ju duhet të zgjedhni së paku një foto për evidencë");
                } else{
                    openDispute();
                }
            }
        });


    }

    /**
     * Sends the order detail id, the reason index chosen in the dialog, the reason text and the
     * adapter's images. Only a 200 reply counts as success: it closes this screen and opens the
     * finish screen, while any other code shows the message parsed from the error body.
     */
    private void openDispute() {
        // Logs each entry of the adapter's image array, up to the adapter's item count.
        for(int i = 0; i < imageUploadAdapter.getItemCount(); i+= 1){
            Log.d("Img", "img " + (i + 1) + imageUploadAdapter.getImages()[i]);
        }
        // Disabled so a second tap cannot send a duplicate request while this one is in flight. It
        // is re-enabled on a non-200 reply or a failure.
        dergo.setEnabled(false);
        // The token from SharedPrefs is sent with a "bearer " prefix; the selected index comes
        // from the adapter of the most recently created ReturnDialog.
        this.openDispute = apiEndpoints.openDispute("application/json", "bearer " + sharedPrefs.getUserToken(),
                    basketProduct.getOrderDetailsID(), returnDialog.customAdapter.getSelectedIndex(),txt_arsyeja.getText().toString(), new OpenDisputeActivity.OpenDisputePhotos(imageUploadAdapter.getImages()));


            this.openDispute.enqueue(new Callback<Void>() {
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        // finish only schedules the close, so the following startActivity still
                        // opens the finish screen.
                        finish();
                        startActivity(new Intent(getApplicationContext(), FinishOpenDisputeActivity.class));
                    } else {
                        // Any other status, including other 2xx codes, is treated as an error
                        // here.
                        Toast.makeText(ReturnProductActivity.this.context, ResponseErrorHandler.parseError(response).getMessage(), Toast.LENGTH_SHORT).show();
                        dergo.setEnabled(true);
                    }

                }

                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(ReturnProductActivity.this.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    dergo.setEnabled(true);
                }
            });

    }

    /**
     * Fetches the reasons for the given order id asynchronously; the reply is only stored, nothing
     * on screen is refreshed.
     */
    private void getReasons(int orderId) {
        this.listCall = this.apiEndpoints.getOpenDispute("application/json", "bearer " + this.sharedPrefs.getUserToken(), orderId);
        this.listCall.enqueue(new Callback<List<OpenDisputeModel>>() {
             public void onResponse(Call<List<OpenDisputeModel>> call, Response<List<OpenDisputeModel>> response) {
                // openDisputeModels stays empty until a successful, non-empty response arrives. A
                // dialog opened before then receives the empty list. Failures are ignored.
                if (response.isSuccessful() && response.code() == 200 && response.body().size() > 0) {
                    ReturnProductActivity.this.openDisputeModels = (ArrayList) response.body();
                }
            }

            public void onFailure(Call<List<OpenDisputeModel>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static views only if they still belong to this instance, so destroying an
        // older instance after a newer one has been created does not wipe the newer one's
        // references.
        if (spinner == findViewById(R.id.spinner)) {
            spinner = null;
            txt_arsyeja = null;
            image_upload_evidence = null;
            recyclerview = null;
            // The dialog's static text box is cleared along with the activity's views.
            ReturnDialog.order_informata = null;
        }
    }

    /**
     * The API level matches that of the multiple selection extra used below.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void uploadImageSuggestion(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Zgjedh Foton"), REQUEST_CODE);
    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A multi-image pick arrives as ClipData and a single pick as getData(). So ClipData is
        // tried first, and the getData() branch runs only when ClipData is absent. Both branches
        // need this request code and RESULT_OK. Each pick builds a new adapter, so it replaces
        // any earlier selection.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getClipData() == null) {
            if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
                return;
            } else {
                // The placeholder image is hidden and the list of picked images shown in its
                // place.
                image_upload_evidence.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                this.imgUri = data.getData();
                // A single pick is wrapped in a one-item list so both branches build the adapter
                // the same way.
                List uris = new ArrayList();
                uris.add(this.imgUri);
                this.imageUploadAdapter = new ImageUploadAdapter(getApplicationContext(), uris, "returnproduct");
                recyclerview.setLayoutManager(this.linearLayoutManager);
                recyclerview.setAdapter(this.imageUploadAdapter);
            }
        } else {
            image_upload_evidence.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            // Cannot throw here, since the outer check has already ruled out null ClipData.
            int itemCount = Objects.requireNonNull(data.getClipData()).getItemCount();
            ToastUtils.makeToast(this, "Count of images: " + itemCount);
            List uris = new ArrayList();
            // Copies every ClipData item's URI in order; for example three picked photos give a
            // list of three URIs.
            for (int i = 0; i < itemCount; i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
            this.imageUploadAdapter = new ImageUploadAdapter(getApplicationContext(), uris, "returnproduct");
            recyclerview.setLayoutManager(this.linearLayoutManager);
            recyclerview.setAdapter(this.imageUploadAdapter);
        }
    }


    /**
     * Lists the reasons through OpenDisputeDialog.CustomAdapter in "return_product" mode, with a
     * free text box shown when the adapter reports the "other" state. Being a static nested class,
     * it reaches the activity only through its static fields.
     */
    public static class ReturnDialog extends Dialog {
        private Context context;
        private ArrayList<OpenDisputeModel> openDisputeModels;
        /**
         * Read by the activity's openDispute for the selected reason index, so it exists only
         * after the dialog has been shown once.
         */
        private OpenDisputeDialog.CustomAdapter customAdapter;
        private RecyclerView recyclerView;
        private LinearLayoutManager linearLayoutManager;
        private Button btn_anulo;
        /**
         * Static so the activity's onDestroy can clear it.
         */
        public static EditText order_informata;

        public ReturnDialog(Context context,ArrayList<OpenDisputeModel> openDisputeModels) {
            super(context);
            this.context = context;
            this.openDisputeModels = openDisputeModels;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.open_dispute_dialog);

            recyclerView = findViewById(R.id.recyclerView);
            btn_anulo = (Button) findViewById(R.id.btn_anulo);
            order_informata = (EditText) findViewById(R.id.order_informata);

            customAdapter = new OpenDisputeDialog.CustomAdapter(context, openDisputeModels,"return_product");
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(customAdapter);

            // Checked once at creation; when set, the box is shown and refilled with the text
            // confirmed last time.
            if(customAdapter.otherClicked() == true){
                order_informata.setVisibility(View.VISIBLE);
                order_informata.setText(dialog_tjeter);
            }

            // With the text box visible, empty text only shows a toast and keeps the dialog open;
            // otherwise the text goes to the activity's reason field and to dialog_tjeter before
            // dismissing. With it hidden, the dialog closes without writing anything.
            btn_anulo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(order_informata.getVisibility() == View.VISIBLE){
                        if(order_informata.getText().toString().equals("")){
                            ToastUtils.makeToast(context, "Ju duhet të shkruani arsyen");
                        } else {
                            ReturnProductActivity.txt_arsyeja.setText(order_informata.getText().toString());
                            dialog_tjeter = order_informata.getText().toString();
                            ReturnDialog.this.dismiss();
                        }
                    } else {
                        ReturnDialog.this.dismiss();
                    }
                }
            });

        }
    }

}
