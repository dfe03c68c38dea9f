/*
 * Collects a refund request. A yes/no choice switches between a reason-and-photos section and a
 * free-text section, a button opens a single-choice dialog of reasons, and an info icon shows a
 * tooltip. Photos come from the system picker, and each result replaces the selection with a new
 * ImageUploadAdapter attached to the horizontal list. The list and placeholder are static so that
 * the adapter can show the placeholder again when its last image is removed.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.Refund;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbezo.thebigoffapp.R;
import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RefundActivity extends AppCompatActivity {

    /**
     * Ties the picker's result back to this screen in onActivityResult.
     */
    private static final int REQUEST_CODE = 3;
    private RadioGroup radiogroup;
    private Button spinner;
    private LinearLayout arsyeja_holder;
    private AlertDialog alertDialog1;
    /**
     * Static so that ImageUploadAdapter can restore the upload placeholder when the last image is
     * removed. These fields point at the views of the most recently created instance until it is
     * destroyed.
     */
    public static RecyclerView recyclerView;
    public static ImageView image_upload_suggestion;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built in onCreate but never attached; the adapter set on the list is always the one built
     * from the latest picker result.
     */
    private ImageUploadAdapter imageUploadAdapter;
    private Uri imgUri;
    /**
     * Handed only to the onCreate adapter; picker results build their own lists.
     */
    private List<Uri> uriList = new ArrayList<>();
    private Button btn_select_images;
    /**
     * Reason labels for the dialog; the chosen label becomes the text of the spinner button.
     */
    private CharSequence[] values = {"Produkti nuk ishte si në përshkrim"
            , "Kualiteti i produktit"
            , "Produkti i dëmtuar"
            , "Problem me aksesorë"
            , "Produkti nuk ishte i ri"
            , "Brendi nuk ishte si ne përshkrim"
            , "Ngjyra e produktit gabim"
            , "Madhësia/Gjatësia e produktit gabim"
            , "Problem me funksionim"};
    private ImageView info;
    private EditText rimbursim_textarea;
    private RelativeLayout photos_holder, rimbursim_textarea_holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        recyclerView = findViewById(R.id.recyclerview);
        image_upload_suggestion = findViewById(R.id.image_upload_suggestion);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imageUploadAdapter = new ImageUploadAdapter(this, uriList, "refund");
        info = findViewById(R.id.info);
        arsyeja_holder = findViewById(R.id.arsyeja_holder);
        photos_holder = findViewById(R.id.photos_holder);
        rimbursim_textarea_holder = findViewById(R.id.rimbursim_textarea_holder);

        rimbursim_textarea = findViewById(R.id.rimbursim_textarea);
        radiogroup = findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // yes shows the reason and photo sections and hides the text area, no does the
                // reverse, and any other id changes nothing.
                switch (checkedId) {
                    case R.id.yes:
                        arsyeja_holder.setVisibility(View.VISIBLE);
                        photos_holder.setVisibility(View.VISIBLE);
                        rimbursim_textarea_holder.setVisibility(View.GONE);
                        break;
                    case R.id.no:
                        arsyeja_holder.setVisibility(View.GONE);
                        photos_holder.setVisibility(View.GONE);
                        rimbursim_textarea_holder.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        spinner = findViewById(R.id.spinner);
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateAlertDialogWithRadioButtonGroup();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Tooltip.Builder(info)
                        .setText("Rreth Rimbursimit\nShuma e rimbursimit nuk mund ta tejkalojë shumën e porosisë. Shuma e porosisë nuk e përfshinë koston e transportit.")
                        .setTextColor(Color.parseColor("#FFFFFF"))
                        .setBackgroundColor(Color.parseColor("#3B3D49"))
                        .setGravity(Gravity.TOP)
                        .setCornerRadius(8f)
                        .setDismissOnClick(true)
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The static fields are cleared only while they still hold this instance's views, because
        // a newer instance may already have replaced them and must keep its own.
        if (recyclerView == findViewById(R.id.recyclerview)) {
            recyclerView = null;
        }
        if (image_upload_suggestion == findViewById(R.id.image_upload_suggestion)) {
            image_upload_suggestion = null;
        }
        super.onDestroy();
    }

    private void CreateAlertDialogWithRadioButtonGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RefundActivity.this);
        builder.setTitle("Selekto Arsyen");
        // -1 leaves no item preselected, so each opening starts empty; the choice is kept only in
        // the button text.
        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                spinner.setText(values[item]);
                Toast.makeText(RefundActivity.this, values[item] + " Item Clicked", Toast.LENGTH_LONG).show();
                // alertDialog1 is a field because this listener is attached before the dialog
                // exists and still has to dismiss it.
                alertDialog1.dismiss();
            }
        });
        alertDialog1 = builder.create();
        alertDialog1.show();
    }

    /**
     * EXTRA_ALLOW_MULTIPLE needs API 18 (JELLY_BEAN_MR2), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void uploadImageSuggestion(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lists the apps that handle ACTION_GET_CONTENT for images, and the result
        // comes back under REQUEST_CODE.
        startActivityForResult(Intent.createChooser(intent, "Zgjedh Foton"), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null)
                if (data.getClipData() != null) {
                    image_upload_suggestion.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    int count = Objects.requireNonNull(data.getClipData()).getItemCount();
                    Toast.makeText(this, "Count of images: " + count, Toast.LENGTH_SHORT).show();
                    // This local list shadows the field, so earlier picks are dropped rather than
                    // added to; more than five picks are kept, but only five are shown.
                    List<Uri> uriList = new ArrayList<>();
                    for (int x = 0; x < count; x++)
                        uriList.add(data.getClipData().getItemAt(x).getUri());
                    imageUploadAdapter = new ImageUploadAdapter(getApplicationContext(), uriList, "refund");
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(imageUploadAdapter);
                } else if (data.getData() != null) {
                    image_upload_suggestion.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    imgUri = data.getData();
                    List<Uri> uriList = new ArrayList<>();
                    uriList.add(imgUri);
                    imageUploadAdapter = new ImageUploadAdapter(getApplicationContext(), uriList, "refund");
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(imageUploadAdapter);
                    Toast.makeText(this, "One Data: " + data.getData(), Toast.LENGTH_SHORT).show();
                }
        }
    }
}
