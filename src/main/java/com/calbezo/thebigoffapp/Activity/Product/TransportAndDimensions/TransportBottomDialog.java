/*
 * Opens a bottom sheet with a product's shipping and size details for one quantity. onCreateDialog
 * restores the three IDs from the arguments, builds the Retrofit endpoints and starts the
 * dimensions request. It then inflates the layout and finds the text views. The callback fills
 * those views from the returned Dimension and its Transport. onStart expands the sheet through the
 * behavior found once the content is set.
 */
package com.calbezo.thebigoffapp.Activity.Product.TransportAndDimensions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Product dimensions and shipping shown for one quantity. Values arrive through the constructor,
 * which keeps them in the arguments too, so the sheet the system recreates has them.
 */
@SuppressLint("ValidFragment")
public class TransportBottomDialog extends BottomSheetDialogFragment {
    private ImageView close;
    private BottomSheetBehavior mBehavior;
    private TextView kohaprocesit, madhesia, pesha, arritja, vlera, posta, quantity_text;
    private SharedPrefs sharedPrefs;
    private ApiEndpoints apiEndpoints;
    private int productDimensionID, productDetailsID, quantity;
    private Call<Dimension> dimensionCall;

    /**
     * Used when the system recreates the fragment; it relies on the arguments saved by the other
     * constructor.
     */
    public TransportBottomDialog() {
    }

    public TransportBottomDialog(int productDimensionID, int productDetailsID, int quantity) {
        this.productDimensionID = productDimensionID;
        this.productDetailsID = productDetailsID;
        this.quantity = quantity;
        Bundle arguments = new Bundle();
        arguments.putIntArray("values", new int[]{productDimensionID, productDetailsID, quantity});
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Expects a three-int array in the order dimension ID, details ID, quantity, as the
        // three-argument constructor stores it.
        int[] values = getArguments().getIntArray("values");
        productDimensionID = values[0];
        productDetailsID = values[1];
        quantity = values[2];
        View view = View.inflate(getContext(), R.layout.pakteimi_transporti_dialog, null);
        sharedPrefs = SharedPrefs.getSharedPrefs(getContext());
        Retrofit retrofit = ApiClient.getApiClient();
        apiEndpoints = retrofit.create(ApiEndpoints.class);
        // The request starts before the views are looked up. This works because Retrofit delivers
        // the callback on the main thread after this method returns, and by then every view field
        // below is assigned.
        getDimensions();

        close = view.findViewById(R.id.close);
        arritja = view.findViewById(R.id.arritja);
        vlera = view.findViewById(R.id.vlera);
        posta = view.findViewById(R.id.posta);
        pesha = view.findViewById(R.id.pesha);
        madhesia = view.findViewById(R.id.madhesia);
        kohaprocesit = view.findViewById(R.id.kohaprocesit);
        quantity_text = view.findViewById(R.id.quantity_text);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialog.setContentView(view);
        // The inflated view has the sheet container as its parent only after setContentView, so
        // this line must follow it. onStart later uses the behavior.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());


        return dialog;
    }

    private void getDimensions() {

        // Sends a JSON content type, the stored user token as a bearer header, and the three IDs.
        // The Call is kept in a field.
        dimensionCall = apiEndpoints.getDimensions(
                "application/json", "bearer " + sharedPrefs.getUserToken(),
                productDimensionID, productDetailsID, quantity
        );

        dimensionCall.enqueue(new Callback<Dimension>() {
            @Override
            public void onResponse(Call<Dimension> call, Response<Dimension> response) {

                // Any exception while filling the views is shown as a toast with its message.
                // Examples are a null Transport or Taxes that cannot be parsed. A null body leaves
                // the views untouched, and onFailure shows the error as a toast.
                try {

                    if (response.body() != null) {

                        Dimension dimension = response.body();

                        arritja.setText("2/24");
                        vlera.setText(String.valueOf(StringsFormat.formatStringPrice(Double.parseDouble(dimension.getTransport().getTaxes()), 2)));
                        posta.setText(dimension.getTransport().getName());
                        // For example, Weight "2" shows as "2 kg".
                        pesha.setText(dimension.getWeight() + " kg");
                        // Uses height, length, width order: Height 10, Length 20 and Width 5 give
                        // "10cm * 20cm * 5cm * ".
                        madhesia.setText(dimension.getHeight() + "cm * " + dimension.getLength() + "cm * " + dimension.getWidth() + "cm * ");
                        kohaprocesit.setText(dimension.getTransport().getArrive());
                        quantity_text.setText(String.valueOf(quantity));
                    }

                }catch (Exception e){

                    Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Dimension> call, Throwable t) {
                // getContext is null once the fragment is detached, so the toast is skipped then.
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog is shown, so the sheet opens fully rather than at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }
}
