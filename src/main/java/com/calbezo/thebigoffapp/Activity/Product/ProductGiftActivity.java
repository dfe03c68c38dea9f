/*
 * Shows a gift product from extras passed in the launching Intent: brand, image, colour swatch,
 * title, size, basket count and an HTML description. Optional extras hide their views when
 * missing. After a 500 ms delay the description is flattened from HTML to text with its line
 * breaks kept, through a worker thread that posts the parsing back to the UI thread. The three
 * buttons share a link, close the screen or open the basket.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketActivity;
import com.calbezo.thebigoffapp.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ProductGiftActivity extends AppCompatActivity {

    private ImageView image_product, color;
    private FrameLayout cartfl;
    private TextView product_title_home, size, kthehu_button, basket_size, product_brandname;
    private  ReadMoreTextView product_description;
    private LinearLayout shareproduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_gift);

        //no status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent=getIntent();

        image_product=findViewById(R.id.image_product);
        color=findViewById(R.id.color);
        product_title_home=findViewById(R.id.product_title_home);
        size=findViewById(R.id.size);
        product_description=findViewById(R.id.product_description);

        kthehu_button=findViewById(R.id.kthehu_button);
        cartfl=findViewById(R.id.cartfl);
        basket_size=findViewById(R.id.basket_size);
        product_brandname=findViewById(R.id.product_brandname);
        shareproduct=findViewById(R.id.shareproduct);

        if(intent!=null)
        {
            product_brandname.setText(intent.getStringExtra("SuplierName"));

            Glide.with(this).load(intent.getStringExtra("image")).into(image_product);
            // The colour extra must be a string Color.parseColor accepts, such as "#FF0000", and
            // the swatch background must be a GradientDrawable. mutate() gives this view its own
            // drawable, so recolouring it leaves other users of that resource unchanged.
            if((intent.getStringExtra("color")!=null) && (!intent.getStringExtra("color").equals("")))
            {
                GradientDrawable drawable = (GradientDrawable) color.getBackground().mutate();
                drawable.setColor(Color.parseColor(intent.getStringExtra("color")));
            }
            else
            {
                color.setVisibility(View.GONE);
            }

            product_title_home.setText(intent.getStringExtra("title"));
            // Only a missing size extra hides the size view; an empty string is shown as is.
            if(intent.getStringExtra("size")!=null)
            {
                size.setText(intent.getStringExtra("size"));
            }
            else {
                size.setVisibility(View.GONE);
            }



            // The no-argument Handler is bound to the main looper here in onCreate, so the delayed
            // runnable starts on the UI thread and spawns the worker from there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            setDescriptionText(intent.getStringExtra("description"));
                        }
                    });
                    t.start();
                }
            }, 500);

            if(intent.getStringExtra("basketsize")!=null)
            {
                String basketsize=intent.getStringExtra("basketsize");

                // A basket count of "0" hides the badge and any other value is shown as its text;
                // a missing extra leaves the badge as the layout defines it.
                if(basketsize.equals("0"))
                {
                    basket_size.setVisibility(View.GONE);
                }
                else
                {
                    basket_size.setText(basketsize);
                }
            }
        }

        shareproduct.setOnClickListener(view -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Shares a fixed product-page base address as plain text through the system chooser.
            String shareBody = "https://shop.example/produkti/";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        });

        kthehu_button.setOnClickListener(view -> {
            finish();
        });

        cartfl.setOnClickListener(view -> {
            // FLAG_ACTIVITY_NEW_TASK is set because the start goes through the application context
            // rather than through this activity.
            startActivity(new Intent(getApplicationContext(), BasketActivity.class).
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });

    }

    private void setDescriptionText(String mProductDescription)
    {
        // A null or empty description hides the view; the hide is posted to the UI thread because
        // this method is called from the worker thread.
        if(mProductDescription!=null && !mProductDescription.equals(""))
        {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Document html= Jsoup.parse(mProductDescription);

                        // Mark line breaks as escaped text so they survive text() and can be restored afterwards
                        Elements body=html.select("body");
                        // Each <br> gets one marker, and each paragraph or h1 to h5 heading gets
                        // two appended as its last content, so after text() flattens the body the
                        // markers stand where the breaks were.
                        body.select("br").append("&lt;br/&gt;");

                        body.select("p").
                                append("&lt;br/&gt;"+"&lt;br/&gt;");
                        body.select("h1").
                                append("&lt;br/&gt;"+"&lt;br/&gt;");
                        body.select("h2").
                                append("&lt;br/&gt;"+"&lt;br/&gt;");
                        body.select("h3").
                                append("&lt;br/&gt;"+"&lt;br/&gt;");
                        body.select("h4").
                                append("&lt;br/&gt;"+"&lt;br/&gt;");
                        body.select("h5").
                                append("&lt;br/&gt;"+"&lt;br/&gt;");
                        String text=body.text();

                        // Any marker still in escaped form becomes a tag. Then runs of three or
                        // more breaks, with the whitespace before each, collapse to two. For
                        // example, a paragraph ending in a <br> carries three markers and still
                        // ends up with one blank line.
                        text=text.replaceAll("&lt;br/&gt;", "<br/>").replaceAll("(\\s*<br[^>]*>){3,}","<br/><br/>");

                        // Html.fromHtml turns the remaining <br/> tags into line breaks; other
                        // markup was already removed by text().
                        product_description.setText(Html.fromHtml(text));
                    }
                });
            }catch (Exception ex){
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            runOnUiThread(() -> product_description.setVisibility(View.GONE));
        }
    }
}
