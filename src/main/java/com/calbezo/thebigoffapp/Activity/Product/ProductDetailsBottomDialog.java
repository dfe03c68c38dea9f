/*
 * Builds the attributes sheet when the dialog is created. onCreateDialog sets the layout, resolves
 * the API client, the stored token, the saved productID, the font and the table, then starts the
 * request through init. The Retrofit callback later fills the table with one row per returned
 * entry, each made of two text cells sized from the screen width. listCall links the request to
 * teardown, so onDestroyView can cancel it.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom sheet that lists the product's attributes as name/content rows loaded for productID. The
 * constructor keeps productID in the arguments too, so the sheet the system recreates has it.
 */
@SuppressLint("ValidFragment")
public class ProductDetailsBottomDialog extends BottomSheetDialogFragment {

    private SharedPrefs sharedPrefs;
    private ApiEndpoints apiEndpoints;
    /**
     * The pending attributes request, stored by getAttributes; it stays null if the dialog was
     * never created.
     */
    private Call<List<ProductDetails_Table>> listCall;
    Typeface face;
    private Context context;

    /**
     * Points at the last cell built by makeTableRowWithText; each call replaces it with a new
     * TextView.
     */
    private TextView recyclableTextView;
    private TableRow row;
    private TableRow.LayoutParams wrapWrapTableRowParams;

    //table
    private TableLayout scrollablePart;
    private int fixedRowHeight = 100;
    private int[] scrollableColumnWidths = {30, 12};

    //data
    private int productID;

    /**
     * The system uses the no-argument constructor when it recreates the fragment, so productID
     * then comes only from the arguments.
     */
    public ProductDetailsBottomDialog() {
    }

    /**
     * The Context passed here is replaced by getContext() in onCreateDialog, so only the arguments
     * bundle carries over to later use.
     */
    public ProductDetailsBottomDialog(int productID, Context mcontext)
    {
        this.productID=productID;
        this.context=mcontext;
        Bundle arguments = new Bundle();
        arguments.putInt("productID", productID);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.product_details_bottom_dialog);

        // A fresh ApiEndpoints is created from ApiClient's Retrofit instance each time the dialog
        // is built.
        apiEndpoints= ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs=SharedPrefs.getSharedPrefs(getActivity());
        // Reading productID back from the arguments makes a recreated sheet load the same product;
        // this relies on arguments having been set.
        productID = getArguments().getInt("productID");
        context = getContext();

        face=ResourcesCompat.getFont(context, R.font.montserrat_medium);

        wrapWrapTableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        row=new TableRow(getContext());

        // The table has to be found before init starts the request, because the response handler
        // adds its rows to it.
        scrollablePart=dialog.findViewById(R.id.table_product_details);

        // Starts the network request; rows arrive asynchronously after this dialog has been
        // returned and shown.
        init();

        ImageView img_close=dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Keep the sheet fully expanded instead of letting the user drag it
        try {
            // The dialog's behaviour is read from its private mBehavior field by reflection. If
            // that field is missing or inaccessible, the exception is printed and the sheet keeps
            // its default drag handling.
            Field mBehaviourField = dialog.getClass().getDeclaredField("mBehavior");
            mBehaviourField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviourField.get(dialog);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // This runs on every state change, but only STATE_DRAGGING triggers the reset
                    // to expanded.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return dialog;
    }

    // A sheet closed before the reply comes gets no rows: the reply would need its resources.
    @Override
    public void onDestroyView() {
        if (listCall != null) listCall.cancel();
        super.onDestroyView();
    }

    private void getAttributes(int productID)
    {
        // The stored token goes into the request prefixed with "bearer ", together with a
        // form-urlencoded content type, in the parameter order getProductAttributes declares.
        String userToken=sharedPrefs.getUserToken();
        listCall=apiEndpoints.getProductAttributes("application/x-www-form-urlencoded",
                "bearer "+userToken, productID);
        listCall.enqueue(new Callback<List<ProductDetails_Table>>() {
            @Override
            public void onResponse(Call<List<ProductDetails_Table>> call, Response<List<ProductDetails_Table>> response) {

                // Only a 200 response fills the table; other codes leave it empty, and onFailure
                // shows the error as a toast.
                if(response.code()==200)
                {
                    List<ProductDetails_Table> tables=response.body();

                    initRowsAndColumns(tables);
                }


            }

            @Override
            public void onFailure(Call<List<ProductDetails_Table>> call, Throwable t) {
                // The context check skips the toast once the fragment is detached, for example
                // when a cancelled call reports its failure after the sheet was dismissed.
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void init(){
        getAttributes(productID);
    }

    /**
     * Adds one row per entry in list order, with the name cell first and the content cell second,
     * each 45 percent of the screen width; an empty list adds no rows.
     */
    private void initRowsAndColumns(List<ProductDetails_Table> tables){

        for (int i = 0; i < tables.size(); i++) {
            row = new TableRow(getContext());
            row.setLayoutParams(wrapWrapTableRowParams);
            row.setGravity(Gravity.CENTER);
            row.addView(makeTableRowWithText(tables.get(i).getName(),
                    45, fixedRowHeight));
            row.addView(makeTableRowWithText(tables.get(i).getContent(),
                    45, fixedRowHeight));

            // This replaces the TableRow params set above with TableLayout params, which is the
            // type the parent table reads when laying out its rows.
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            row.setPadding(0,10,0,10);
            scrollablePart.addView(row);
        }
    }

    @SuppressLint("NewApi")
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int fixedHeightInPixels) {

        // The width comes from the whole display, not the sheet. For 45 percent on a 1080-pixel
        // screen, 1080 * 45 / 100 = 486 pixels, with the product taken before the integer
        // division.
        int widthInPixels = getResources().getDisplayMetrics().widthPixels;

        recyclableTextView = new TextView(getContext());
        recyclableTextView.setTypeface(face);
        recyclableTextView.setText(text);
        recyclableTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setGravity(Gravity.CENTER);
        // With no unit argument, setTextSize treats 10 as scaled pixels.
        recyclableTextView.setTextSize(10);
        recyclableTextView.setWidth(widthInPixels * widthInPercentOfScreenWidth / 100);
        return recyclableTextView;
    }

    public class ProductDetails_Table{

        @SerializedName("Name")
        @Expose
        private String Name;

        @SerializedName("Content")
        @Expose
        private String Content;

        public ProductDetails_Table(String name, String content)
        {
            this.Name=name;
            this.Content=content;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
}
