/*
 * A bottom dialog for opening a dispute on one order. It fetches the list of dispute reasons for
 * `type` from the server and shows them as single-choice radio rows through CustomAdapter. Picking
 * the "Tjetër" row reveals the free-text field `order_informata`. The confirm button then posts
 * the order id, the chosen reason id and the text. On an HTTP 200 reply it opens
 * CancelledOrderActivity and closes. CustomAdapter is also built by other screens, whose `from`
 * tag decides which screen's views a row click updates.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.RepairProduct.RepairProductActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.ReturnProduct.ReturnProductActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single instance loads reasons once, in onCreate, and keeps one adapter whose list only grows,
 * so reopening means creating a new dialog.
 */
public class OpenDisputeDialog extends Dialog {
    private ProgressBar progressBar;
    private LinearLayoutManager linearLayoutManager;
    private CustomAdapter customAdapter;
    private RecyclerView recyclerView;
    private Button btn_anulo;
    /**
     * Static so that the static nested CustomAdapter can reach it. It is therefore shared by every
     * instance of this dialog, and each onCreate points it at the newest dialog's view.
     */
    private static EditText order_informata;
    private SharedPrefs sharedPrefs;
    private Context context;
    private ApiEndpoints apiEndpoints;
    private Call<List<OpenDisputeModel>> listCall;
    private Call<Void>openDispute;
    private String orderNumber;
    private int orderId;
    /**
     * Sent to getOpenDispute to choose which set of reasons the server returns.
     */
    private int type;
    /**
     * Only stores its arguments. Views and the API client are created in onCreate, so openDispute
     * and getList must not run before the dialog is shown.
     */
    public  OpenDisputeDialog(Context context ,int type,int orderId,String  orderNumber) {
        super(context);
        this.context=context;
        this.orderId=orderId;
        this.type=type;
        this.orderNumber=orderNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_dispute_dialog);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(context);
        order_informata= findViewById(R.id.order_informata);
        btn_anulo = findViewById(R.id.btn_anulo);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progress_bar);
        // The "def" tag matches none of the screen tags the adapter checks, so its clicks fall
        // through to the branches that toggle this dialog's static `order_informata`.
        customAdapter = new CustomAdapter(context, new ArrayList<OpenDisputeModel>(), "def");
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(customAdapter);
        // Started before the click listener is set. Until the reply arrives the list is empty and
        // getSelectedIndex yields 0.
        getList();
        btn_anulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text field is visible only while "Tjetër" is selected, so a typed reason is
                // demanded only then. Any other reason is sent with an empty string.
                if(order_informata.getVisibility()==View.VISIBLE){
                    if(order_informata.getText().toString().equals("")){
                        ToastUtils.makeToast(context,context.getString(R.string.shkruani_arsyen));
                    }else{
                        openDispute(order_informata.getText().toString());
                    }
                }else {
                    openDispute("");
                }
            }
        });

    }
    /**
     * Shows the progress bar, sends the dispute asynchronously, and hides the bar again in all
     * three outcomes: success, error reply and network failure.
     */
    private void openDispute(String reason){
        progressBar.setVisibility(View.VISIBLE);
        // The reason id comes from getSelectedIndex. For example, if the clicked row has
        // ReasonTypeItemsID 7, then 7 is sent; with no row clicked, 0 is sent.
        openDispute=apiEndpoints.openDispute("application/json","bearer "+sharedPrefs.getUserToken(),orderId,
                                             customAdapter.getSelectedIndex(),reason,new OpenDisputeActivity.OpenDisputePhotos());
        openDispute.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only exactly 200 counts as success; other 2xx codes take the error branch and go
                // through ResponseErrorHandler.
                if(response.code()==200){
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when `context` is not an
                    // Activity.
                    context.startActivity(new Intent(context, CancelledOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    progressBar.setVisibility(View.GONE);
                    dismiss();
                }else{
                    ToastUtils.makeToast(context,ResponseErrorHandler.parseError(response).getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.makeToast(context,"Response of Anulo: "+t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    private void getList(){
        listCall=apiEndpoints.getOpenDispute("application/json","bearer "+sharedPrefs.getUserToken(),type);
        listCall.enqueue(new Callback<List<OpenDisputeModel>>() {
            @Override
            public void onResponse(Call<List<OpenDisputeModel>> call, Response<List<OpenDisputeModel>> response) {
                // Rows are appended only for a successful reply with at least one item. An error
                // reply or a network failure leaves the list empty without any message.
                if(response.isSuccessful()){
                    if(response.body().size()>0){
                        // addAll does not notify, so the explicit notifyDataSetChanged is what
                        // makes the new rows appear.
                        customAdapter.addAll(response.body());
                        customAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(Call<List<OpenDisputeModel>> call, Throwable t) {

            }
        });
    }
    /**
     * Holds the single-choice state in the models' Clicked flags rather than in the views. The
     * `from` tag selects which screen's static spinner and text field a click updates:
     * "require_for_cancel", "return_product", "offer_gift", or any other value for
     * OpenDisputeDialog.
     */
    public static class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
        private ArrayList<OpenDisputeModel> openDisputeModels;
        private Context context;
        private String from;
        public CustomAdapter(Context context, ArrayList<OpenDisputeModel> openDisputeModels,String from) {
            this.context = context;
            this.openDisputeModels = openDisputeModels;
            this.from=from;
        }

        @Override
        @NonNull
        public CustomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_layout, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final CustomAdapter.ViewHolder holder, int position) {
            final OpenDisputeModel openDisputeModel = openDisputeModels.get(position);
            holder.radio.setText(openDisputeModel.getName());
            // Both branches are needed because recycled views keep their previous checked state.
            if(openDisputeModel.isClicked()) {
                holder.radio.setChecked(true);
            } else {
                holder.radio.setChecked(false);
            }
            holder.relativ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps at most one row selected, which
                    // getSelectedIndex and otherClicked rely on.
                    madeAllFalse();
                    openDisputeModel.setClicked(true);
                    // The "other" reason shows the free-text field for the caller's dialog
                    if(openDisputeModel.getName().equals("Tjetër")){
                        if (from.equals("require_for_cancel")){
                            RequireForCancel.spinner_arsyet.setText(openDisputeModel.getName());
                            RequireForCancel.ReasonsDialog.order_informata.setVisibility(View.VISIBLE);
                        }else if(from.equals("return_product")){
                            ReturnProductActivity.spinner.setText(openDisputeModel.getName());
                            ReturnProductActivity.ReturnDialog.order_informata.setVisibility(View.VISIBLE);
                        }
                        // The else below is reached only when from names none of the screens above,
                        // and then the static order_informata is shown when it is set.
                        else if(from.equals("offer_gift")){
                            RepairProductActivity.spinner.setText(openDisputeModel.getName());
                            RepairProductActivity.OfferAndGiftDialog.order_informata.setVisibility(View.VISIBLE);
                        }else{
                            // The null check covers the case where no OpenDisputeDialog has run
                            // onCreate yet.
                            if(order_informata!=null){
                                order_informata.setVisibility(View.VISIBLE);
                                order_informata.performClick();
                                order_informata.requestFocus();
                            }
                        }
                    }else{
                        if(from.equals("require_for_cancel")){
                            RequireForCancel.ReasonsDialog.order_informata.setVisibility(View.GONE);
                        }
                       else if(from.equals("return_product")){
                            ReturnProductActivity.ReturnDialog.order_informata.setVisibility(View.GONE);
                        }else if(from.equals("offer_gift")){
                            RepairProductActivity.OfferAndGiftDialog.order_informata.setVisibility(View.GONE);
                        } else{
                            order_informata.setVisibility(View.GONE);
                        }
                    }
                    // The "Tjetër" branch above already set the spinner text; this sets it for
                    // every reason, so the known screens always show the latest choice.
                    if(from.equals("require_for_cancel")){
                        RequireForCancel.spinner_arsyet.setText(openDisputeModel.getName());
                    }else if (from.equals("return_product")){
                        ReturnProductActivity.spinner.setText(openDisputeModel.getName());
                    }else if (from.equals("offer_gift")){
                        RepairProductActivity.spinner.setText(openDisputeModel.getName());
                    }
                    // Redraws all rows so the previously checked radio is unchecked.
                    notifyDataSetChanged();
                }
            });
        }
          /**
           * Reports whether the selected row is the "Tjetër" one, matched by its exact display
           * name.
           */
          public boolean otherClicked(){
            boolean selected=false;
              for (int i=0;i<openDisputeModels.size();i++){
                  if(openDisputeModels.get(i).getName().equals("Tjetër")){
                      if (openDisputeModels.get(i).isClicked()) {
                          selected=true;
                      }
                  }
              }
              return selected;
          }
          /**
           * Returns the ReasonTypeItemsID of the clicked row, or 0 when nothing is clicked.
           * Because the loop does not stop early, the last clicked row would win if several were
           * set.
           */
          public int getSelectedIndex(){
              int selectedIndex=0;
              for (int i=0;i<openDisputeModels.size();i++){

                      if (openDisputeModels.get(i).isClicked()) {
                          selectedIndex= openDisputeModels.get(i).getReasonTypeItemsID();
                      }

              }
              return selectedIndex;
        }
          private void madeAllFalse(){
              for (int i=0;i<openDisputeModels.size();i++){
                  openDisputeModels.get(i).setClicked(false);
              }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return openDisputeModels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout relativ;
            private RadioButton radio;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                relativ = itemView.findViewById(R.id.relativ);
                radio = itemView.findViewById(R.id.radio);
            }
        }

        /**
         * Appends to the same list given to the constructor. The caller must call
         * notifyDataSetChanged afterward.
         */
        public void addAll(List<OpenDisputeModel> list) {
            for (OpenDisputeModel mc : list) {
                openDisputeModels.add(mc);
            }
        }
    }

}
