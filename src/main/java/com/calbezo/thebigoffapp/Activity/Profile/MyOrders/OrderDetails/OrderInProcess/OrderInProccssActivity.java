/*
 * Shows the dispute state of one order. On create and on every resume it requests the dispute
 * record for the order id from the intent, then fills the status, reason, proposed solution,
 * answer and up to five evidence tiles from it. The loaded record is kept in model, which the
 * click handlers read later: the history view opens the chat screen with it, and each tile opens a
 * full-screen viewer over the record's non-null image URLs. Nothing on screen changes after a
 * failed or non-200 request.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Product.ProductImageFullScreen;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderInProccssActivity extends AppCompatActivity {

    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    private TextView historia, arsyeja_ankeses, calbezo_answer, status, status_color, zgjidhja_propozuar;
    /**
     * Order whose dispute is requested; it stays 0 when the intent carries no orderId extra.
     */
    private int orderID;
    private Call<OpenDisputeProcessModel> getOpenDisputeProcess;
    /**
     * Last successful response body, null until the first one arrives; both click handlers and
     * goToFullScreenImages read it.
     */
    private OpenDisputeProcessModel model;
    private RecyclerView recyclerview;
    private LinearLayout deshmite_images;
    private ImageView image_1, image_2, image_3, image_4, image_5;
    private CardView cv_1, cv_2, cv_3, cv_4, cv_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_in_proccss);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(this);

        historia = findViewById(R.id.historia);
        recyclerview = findViewById(R.id.recyclerview);
        arsyeja_ankeses = findViewById(R.id.arsyeja_ankeses);
        calbezo_answer = findViewById(R.id.calbezo_answer);
        status = findViewById(R.id.status);
        status_color = findViewById(R.id.status_color);
        zgjidhja_propozuar = findViewById(R.id.zgjidhja_propozuar);

        deshmite_images = findViewById(R.id.deshmite);
        image_1 = findViewById(R.id.image_1);
        image_2 = findViewById(R.id.image_2);
        image_3 = findViewById(R.id.image_3);
        image_4 = findViewById(R.id.image_4);
        image_5 = findViewById(R.id.image_5);
        cv_1 = findViewById(R.id.cv_1);
        cv_2 = findViewById(R.id.cv_2);
        cv_3 = findViewById(R.id.cv_3);
        cv_4 = findViewById(R.id.cv_4);
        cv_5 = findViewById(R.id.cv_5);

        Intent intent = getIntent();
        try {
            orderID = intent.getIntExtra("orderId", 0);
        } catch (Exception e) {
            Log.d("Err", e.getMessage());
        }
        getOpenDisputeProcess();
        historia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a response has arrived that carries chat data; the whole
                // model and the order id are passed to the chat screen.
                if (model != null)
                    if (model.getChat() != null)
                        startActivity(new Intent(getApplicationContext(), OpenDisputeChatActivity.class)
                                .putExtra("chat", model)
                                .putExtra("id", orderID)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        );
            }
        });

        // The tile index is mapped to the starting page in the full-screen viewer.
        cv_1.setOnClickListener(view -> goToFullScreenImages(0));
        cv_2.setOnClickListener(view -> goToFullScreenImages(1));
        cv_3.setOnClickListener(view -> goToFullScreenImages(2));
        cv_4.setOnClickListener(view -> goToFullScreenImages(3));
        cv_5.setOnClickListener(view -> goToFullScreenImages(4));
    }

    /**
     * Builds the viewer's URL list from the filled slots only, so the tile index is shifted down
     * by one for each empty slot before it. Example: slot 2 is empty and tile 4 is tapped
     * (position 3). image1 is added, image2 is skipped and start drops to 2, then image3 and
     * image4 are added. That gives [image1, image3, image4] with start 2, which is image4. A
     * missing fifth image needs no shift because no tile comes after it.
     */
    private void goToFullScreenImages(int position) {
        ArrayList<String> urlImages = new ArrayList<>();
        OpenDisputeActivity.OpenDisputePhotos openDisputePhotos = model.getImages();
        int start = position;
        if (openDisputePhotos.getImage1() != null)
            urlImages.add(openDisputePhotos.getImage1());
        else if (position > 0) start--;
        if (openDisputePhotos.getImage2() != null)
            urlImages.add(openDisputePhotos.getImage2());
        else if (position > 1) start--;
        if (openDisputePhotos.getImage3() != null)
            urlImages.add(openDisputePhotos.getImage3());
        else if (position > 2) start--;
        if (openDisputePhotos.getImage4() != null)
            urlImages.add(openDisputePhotos.getImage4());
        else if (position > 3) start--;
        if (openDisputePhotos.getImage5() != null)
            urlImages.add(openDisputePhotos.getImage5());


        Intent intent = new Intent(getApplicationContext(), ProductImageFullScreen.class);
        intent.putExtra("urlImages", urlImages);
        intent.putExtra("position", start);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume makes the screen show the server's current dispute state after
        // returning from the chat or viewer screens.
        getOpenDisputeProcess();
    }

    private void getOpenDisputeProcess() {
        // The user's stored token is sent with a "bearer " prefix, together with the JSON content
        // type and the order id.
        getOpenDisputeProcess = apiEndpoints.getOpenDisputeProcess("application/json",
                "bearer " + sharedPrefs.getUserToken(), orderID);
        getOpenDisputeProcess.enqueue(new Callback<OpenDisputeProcessModel>() {
            @Override
            public void onResponse(Call<OpenDisputeProcessModel> call, Response<OpenDisputeProcessModel> response) {
                // Only a 200 is rendered; other codes leave the previous model and views
                // untouched.
                if (response.isSuccessful() && response.code() == 200) {
                    model = response.body();
                    // Any exception while rendering is shown as a toast and stops the remaining
                    // steps, so later views keep their previous content. Examples are
                    // Color.parseColor rejecting the color string or a null body.
                    try {
                        status.setText(model.getBuyTypeStatusName());
                        ViewCompat.setBackgroundTintList(status_color, ColorStateList.valueOf(
                                Color.parseColor(model.getBuyTypeStatusColor())));
                        arsyeja_ankeses.setText(model.getTheReasonForComplaint());
                        zgjidhja_propozuar.setText("Rikthimi i mjeteve/produkti ( " + model.getProposedSolution() + " )");

                        // isTheReasonIs is a nullable Boolean with three outcomes: null shows
                        // e_padefinuar in gray, true shows e_pranuar in BigOffColor, and false
                        // shows e_anuluar in red.
                        if (model.isTheReasonIs() == null) {
                            calbezo_answer.setText(getString(R.string.e_padefinuar));
                            calbezo_answer.setTextColor(Color.GRAY);
                        } else if (model.isTheReasonIs()) {
                            calbezo_answer.setText(getString(R.string.e_pranuar));
                            calbezo_answer.setTextColor(getResources().getColor(R.color.BigOffColor));
                        } else if (!model.isTheReasonIs()) {
                            calbezo_answer.setText(getString(R.string.e_anuluar));
                            calbezo_answer.setTextColor(Color.RED);
                        }

                        // Without an image record the whole evidence section is hidden.
                        if (response.body().getImages() != null) {
                            deshmite_images.setVisibility(View.VISIBLE);
                            // Each tile is shown only when its slot has an image on this load.
                            cv_1.setVisibility(model.getImages().getImage1() == null ? View.GONE : View.VISIBLE);
                            cv_2.setVisibility(model.getImages().getImage2() == null ? View.GONE : View.VISIBLE);
                            cv_3.setVisibility(model.getImages().getImage3() == null ? View.GONE : View.VISIBLE);
                            cv_4.setVisibility(model.getImages().getImage4() == null ? View.GONE : View.VISIBLE);
                            cv_5.setVisibility(model.getImages().getImage5() == null ? View.GONE : View.VISIBLE);

                            // Only filled slots are loaded; a slot that became empty keeps its old
                            // drawable, but its tile is gone.
                            if (model.getImages().getImage1() != null)
                                Glide.with(getApplicationContext()).load(model.getImages().getImage1()).into(image_1);
                            if (model.getImages().getImage2() != null)
                                Glide.with(getApplicationContext()).load(model.getImages().getImage2()).into(image_2);
                            if (model.getImages().getImage3() != null)
                                Glide.with(getApplicationContext()).load(model.getImages().getImage3()).into(image_3);
                            if (model.getImages().getImage4() != null)
                                Glide.with(getApplicationContext()).load(model.getImages().getImage4()).into(image_4);
                            if (model.getImages().getImage5() != null)
                                Glide.with(getApplicationContext()).load(model.getImages().getImage5()).into(image_5);
                        } else
                            deshmite_images.setVisibility(View.GONE);


                    } catch (Exception e) {
                        Toast.makeText(OrderInProccssActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Network failures are ignored, and the screen keeps what it last showed.
            @Override
            public void onFailure(Call<OpenDisputeProcessModel> call, Throwable t) {

            }
        });
    }
}
