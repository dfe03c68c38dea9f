/*
 * Full-screen activity that shows a single drawable whose resource id arrives as an int extra in
 * its launching intent.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbezo.thebigoffapp.R;

public class GuidSizeActivity extends AppCompatActivity {
    /**
     * Intent extra key for the drawable resource id; callers must use this exact spelling, since
     * the lookup is by string.
     */
    static final String GUID_SIZRE_INTENT = "GUID_SIZRE_INTENT";
    ImageView imageView;
    
    @DrawableRes
    private int imageResource = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid_size);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageView = (ImageView) findViewById(R.id.image_guid_size);
        imageResource = getIntent().getIntExtra(GUID_SIZRE_INTENT,-1);
        // -1 is the default when the extra is missing, and in that case the image view keeps
        // whatever the layout gives it.
        if (imageResource != -1){
            imageView.setImageResource(imageResource);
        }
    }
}
