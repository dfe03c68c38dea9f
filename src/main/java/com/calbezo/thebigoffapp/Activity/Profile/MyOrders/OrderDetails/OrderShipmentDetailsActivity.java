/*
 * Displays the shipping and order summary for one order passed as the "item" extra, writing each
 * field into text views once in onCreate with no network calls. The same city, address, zip code
 * and country values appear in both the header block and the detail block.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.R;

public class OrderShipmentDetailsActivity extends AppCompatActivity {

    private TextView emri_header, rruga_header,zip_header,shteti_header;
    private TextView ordernumber, statusi, data, adresa, qyteti, shteti, pagesa, transporti;
    private MyOrdersAdapter.OrderHistoryModel orderHistoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shipment_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        emri_header = findViewById(R.id.emri_header);
        rruga_header = findViewById(R.id.rruga_header);
        zip_header = findViewById(R.id.zip_header);
        shteti_header = findViewById(R.id.shteti_header);

        ordernumber = findViewById(R.id.ordernumber);
        statusi = findViewById(R.id.statusi);
        data = findViewById(R.id.data);
        adresa = findViewById(R.id.adresa);
        qyteti = findViewById(R.id.qyteti);
        shteti = findViewById(R.id.shteti);
        pagesa = findViewById(R.id.pagesa);
        transporti = findViewById(R.id.transporti);

        Intent intent = getIntent();

        // The setText calls below use orderHistoryModel without a null check, so the screen needs
        // the item extra to be present.
        if (intent.getParcelableExtra("item") != null) {
            orderHistoryModel = intent.getParcelableExtra("item");
        }
        // Appending "" turns a null name into the text "null" rather than passing null to setText.
        emri_header.setText(orderHistoryModel.getFullName() + "");
        rruga_header.setText(orderHistoryModel.getCity() + ", " + orderHistoryModel.getAddress());
        zip_header.setText(orderHistoryModel.getCity() + ", " + orderHistoryModel.getZipCode());
        shteti_header.setText(orderHistoryModel.getCountry() + "");

        ordernumber.setText(orderHistoryModel.getOrderNumber());
        statusi.setText(orderHistoryModel.getBuyTypeStatusName());
        data.setText(orderHistoryModel.getOrderDateTime() + "");
        adresa.setText(orderHistoryModel.getCity() + ", " + orderHistoryModel.getAddress());
        qyteti.setText(orderHistoryModel.getCity() + ", " + orderHistoryModel.getZipCode());
        shteti.setText(orderHistoryModel.getCountry() + "");
        // The pagesa field shows the order's taxes value, and transporti is set to empty text.
        pagesa.setText(orderHistoryModel.getTaxes() + "");
        transporti.setText("");

    }
}
