/*
 * Collects the first step of sign-up: name, surname, a birthday picked from a date dialog, a
 * gender chosen in a Gjinia dialog, and an optional profile photo. The photo is scaled,
 * JPEG-compressed and Base64-encoded into the static profilePicture string, which SignupForm_2
 * reads later. The input views are kept in static fields so that ValidationForm1 and
 * ValidationForm2 can read and mark them directly. nextRegisterForm validates the inputs, then
 * passes the text fields as extras to SignupForm_2. That form is started for a result, so a
 * successful finish there also closes this screen.
 */
package com.calbezo.thebigoffapp.Activity.Activities.RegisterForm;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Profile.Gjinia;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

public class SignupForm_1 extends AppCompatActivity {

    /**
     * Static so the validation classes can read this view and set its error; it refers to the
     * views of the most recently created instance of this activity.
     */
    public static TextView mDisplayDate;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private RelativeLayout genderPannel;
    public static TextView txtGender;
    static EditText mName;
    static EditText mSurname;
    public ImageView userImage;
    /**
     * Request code for the image chooser; the second form is started under the separate code 111.
     */
    public static final int REQUEST_CODE=1;
    public Uri imgUri;
    private ValidationForm1 validationForm;
    /**
     * Base64 JPEG of the chosen photo, shared with SignupForm_2 through this static field; it
     * stays null until a photo is picked.
     */
    public static String profilePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_form_1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Initialize
        validationForm=new ValidationForm1(getApplicationContext());

        mName = findViewById(R.id.name);
        mSurname = findViewById(R.id.surname);
        mDisplayDate = findViewById(R.id.birthday);
        txtGender = findViewById(R.id.gender);
        genderPannel = findViewById(R.id.gender_pannel);
        userImage=findViewById(R.id.image_upload);


        //Calendar pannel for choosing birthday date
        mDisplayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        SignupForm_1.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,
                        year, month, day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The newest selectable date is a fixed number of milliseconds before the current
                // moment, so recent dates cannot be chosen, although the dialog still opens on
                // today's date.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 441806400000L);
                dialog.show();
            }
        });

        // Assigned after the click listener above is registered; that works because the listener
        // reads this field only when the birthday view is clicked.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, and the int addition happens before string
                // concatenation, so month 0, day 5, year 2000 gives "1/5/2000".
                String date = month + 1 + "/" + day + "/" + year;
                mDisplayDate.setText(date);
            }
        };

        genderPannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gjinia gjinia = new Gjinia();
                // The dialog writes its choice into this text view, which nextRegisterForm and
                // both validators read.
                gjinia.setTextView(txtGender);
                gjinia.show(getSupportFragmentManager(), "");
            }
        });

    }




    public void uploadImage(View view) {
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chosen image comes back through onActivityResult under REQUEST_CODE.
        startActivityForResult(Intent.createChooser(intent, "Zgjedh Foton"), REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a non-null content Uri is processed; a cancelled chooser
        // leaves the previous photo and profilePicture unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            imgUri = data.getData();
            Bitmap bitmap = null;
            try {
                // The photo is stretched to exactly 700 by 700 pixels whatever its aspect ratio,
                // which bounds the size of the encoded string.
                bitmap = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri), 700, 700, true);
                // The preview is loaded from the original Uri with a circular crop, not from the
                // scaled bitmap.
                Glide.with(getApplicationContext()).load(imgUri).apply(new RequestOptions().circleCrop()).into(userImage);
                profilePicture=BitMapToString(bitmap);
                StringToBitMap(profilePicture);
                Log.i("Hej", profilePicture);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if(resultCode==RESULT_OK && requestCode==111){
            setResult(RESULT_OK);
            finish();
        }

    }

    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 of 100 trades image detail for a shorter string; Base64.DEFAULT breaks the
        // output into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    public Bitmap StringToBitMap(String encodedString){
        try {
            byte [] encodeByte= Base64.decode(encodedString,Base64.DEFAULT);
            // Returns null both when Base64 decoding throws and when the decoded bytes do not form
            // an image.
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Exception e) {
            return null;
        }
    }


    public void nextRegisterForm(View view) {
        String name = mName.getText().toString();
        String surname = mSurname.getText().toString();
        String birthday = mDisplayDate.getText().toString();
        // Sends only the first character of the chosen gender text, or null when none was chosen;
        // for example, a text "Abc" becomes "A".
        String gender = (txtGender.getText().toString().equals(""))? null  : txtGender.getText().toString().substring(0,1);

        // Reads the current inputs into the validator and shows a toast on failure; it must run
        // before validate() below, which works on the values this call captured.
        validationForm.register();

            if (CheckNetwork.isInternetAvailable(this)) {
                if (validationForm.valid) {
                    if (CheckNetwork.isInternetAvailable(this)) {
                    }
                }

                // Repeats the checks on the captured values and moves on only when every field
                // passed.
                if (validationForm.validate()) {
                    Intent intent = new Intent(getApplicationContext(), SignupForm_2.class);
                    intent.putExtra("Name", name);
                    intent.putExtra("Surname", surname);
                    intent.putExtra("Birthday", birthday);
                    intent.putExtra("Gender", gender);
                    // Started with 111 so onActivityResult can close this form once sign-up
                    // completes.
                    startActivityForResult(intent, 111);
                }

            } else {
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
            }

    }

}
